/*
 * typeName passes the matching constant, or null, to String.valueOf: type 1 gives "INTERSTITIAL",
 * and any other number, such as 0, gives "null".
 */
package request;

/**
 * Request types of the mediation configuration (1: interstitial, as ConfigLoadTask asks for).
 */
public enum ConfigKeys {
    INTERSTITIAL(1);

    private final int number;

    ConfigKeys(int number) {
        this.number = number;
    }

    /**
     * The name of the request type, used in cache keys; "null" for an unknown type.
     */
    public static String typeName(int type) {
        ConfigKeys found = null;
        for (ConfigKeys key : values()) {
            if (key.number == type) {
                found = key;
            }
        }
        return String.valueOf(found);
    }
}
