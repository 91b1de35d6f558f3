/*
 * The numbers of the AppEvent kinds; 5 and 6 have no constant.
 */
package messages;

/**
 * Kinds of AppEvent: 1 page seen, 2 installed, 3 uninstalled, 4 tracking ended, 7 page replaced.
 */
public enum EventKind {
    PAGE(1),
    INSTALLED(2),
    UNINSTALLED(3),
    ENDED(4),
    REPLACED(7);

    private final int number;

    EventKind(int number) {
        this.number = number;
    }

    /**
     * The number of the kind; an unknown kind throws NullPointerException.
     */
    public static int getNumber(int kind) {
        EventKind found = null;
        // Every value is scanned and the last match kept. A known kind returns its own number,
        // e.g. getNumber(7) gives 7, so the call serves as a check.
        for (EventKind k : values()) {
            if (k.number == kind) {
                found = k;
            }
        }
        return found.number;
    }
}
