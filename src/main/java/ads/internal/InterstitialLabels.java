/*
 * Turns the interstitial's internal numbers (states, types, themes, network types) into text for
 * logs. Unknown values fall back to their number. It also holds two small formatting helpers.
 */
package ads.internal;

import network.AdapterTypes;

/**
 * Names of the interstitial's internal numbers for log text, and two small formatting helpers of
 * the ad screens.
 */
public final class InterstitialLabels {

    /** InterstitialBuilder's states 1..7. */
    public static String stateName(int state) {
        switch (state) {
            case 1: return "IDLE";
            case 2: return "PRELOADING";
            case 3: return "PRELOADED";
            case 4: return "WAITING";
            case 5: return "SHOWING_PRELOADED";
            case 6: return "SHOWING_NOT_PRELOADED";
            case 7: return "CLOSING";
            // A value outside 1..7 still prints, with its number. For example, 9 gives
            // "UNKNOWN(9)".
            default: return "UNKNOWN(" + state + ")";
        }
    }

    /** InterstitialOptions.type as ShowTask reads it: 2 interstitial, 3 app popup, else by chance. */
    public static String typeName(int type) {
        switch (type) {
            case 1: return "DEFAULT";
            case 2: return "INTERSTITIAL";
            case 3: return "APP_POPUP";
            // Types without a name print as the bare number. For example, 5 gives "5".
            default: return String.valueOf(type);
        }
    }

    public static String themeName(int theme) {
        // Themes have no names here, so the number itself is the label.
        return String.valueOf(theme);
    }

    public static String networkName(int networkType) {
        // The name comes from the enum constant that AdapterTypes.typeOf returns for the number.
        return AdapterTypes.typeOf(networkType).name();
    }

    /** Stroke width in dp of a framed screen border (border types 0 and 1 have no frame). */
    public static float borderWidth(int borderType) {
        return borderType;
    }

    public static String appendParam(String base, String separator, String addition) {
        // Plain concatenation with no checks. For example, ("a", "&", "b") gives "a&b", and a null
        // part prints as "null".
        return base + separator + addition;
    }
}
