/*
 * Maps ad sources to ids and back; fromId scans values() and gives null rather than a fallback
 * constant, so an id of 0 or 7 returns null and the caller has to check for it.
 */
package proto;

/**
 * Where an ad request comes from. The id travels in the screen arguments ("src").
 */
public enum AdType {
    BANNER(1),
    NO_PLAY_STORE(2),
    SKIPPED_INTERSTITIAL(3),
    DIRECT(4),
    USER_COMEBACK_INTERSTITIAL_EVENT(5),
    ACTIVITY_STARTED_INTERSTITIAL_EVENT(6);

    private final int number;

    AdType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Null for an unknown id.
     */
    public static AdType fromId(int id) {
        for (AdType type : values()) {
            if (type.number == id) {
                return type;
            }
        }
        return null;
    }
}
