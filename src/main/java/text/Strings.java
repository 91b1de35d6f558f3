package text;

/**
 * The SDK's hidden strings: encoded constants and their decoding. Neither the encoded values nor
 * the decoding are part of this project, so the constants are empty and decode gives "" for
 * anything: the probes that use them find nothing.
 */
public final class Strings {
    public static final String PROBE_PREFS_NAME = "";
    public static final String FIRST_PROBE = "";
    public static final String SECOND_PROBE = "";

    public static String decode(String encoded) {
        return "";
    }
}
