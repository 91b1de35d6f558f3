/*
 * A checked exception that carries only a message about a failed mediation config fetch.
 */
package errors;

/**
 * A mediation configuration could not be obtained. Not an IOException: ConfigFetchTask catches
 * both in one multi-catch.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
