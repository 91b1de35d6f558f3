/*
 * All constants are the empty string and decode ignores its argument, so every call gives the same
 * result for any input, null included.
 */
package text;

/**
 * The SDK's hidden strings: encoded constants and their decoding. The constants are empty and
 * decode gives "" for anything, so the probes that use them find nothing.
 */
public final class Strings {
    public static final String PROBE_PREFS_NAME = "";
    public static final String FIRST_PROBE = "";
    public static final String SECOND_PROBE = "";

    public static String decode(String encoded) {
        return "";
    }
}
