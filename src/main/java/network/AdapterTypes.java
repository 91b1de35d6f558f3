/*
 * Maps a config's network number to a constant by a linear scan of values(); any unlisted number,
 * such as 7 or -1, yields UNKNOWN rather than null, and 0 maps to UNKNOWN as well.
 */
package network;

/**
 * The ad networks a mediation config can name, by their number in the config.
 */
public enum AdapterTypes {
    UNKNOWN(0),
    APPBRAIN(1),
    ADMOB(2),
    FACEBOOK(3),
    CHARTBOOST(4),
    INMOBI(5),
    MOPUB(6);

    private final int number;

    AdapterTypes(int number) {
        this.number = number;
    }

    /** UNKNOWN for a number no network has. */
    public static AdapterTypes typeOf(int number) {
        for (AdapterTypes type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
