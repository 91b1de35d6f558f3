/*
 * An ad id made of a number and a banner-or-interstitial kind. The kind letter plus the number
 * form the text unitId, and that text alone decides equality, the hash and printing. fromString
 * parses the same text form back, giving null when it does not fit.
 */
package api;

import java.io.Serializable;

/**
 * An ad id: its number and whether it is a banner or an interstitial id. Serializable because
 * it travels in the screen arguments inside InterstitialOptions. Its text form is the kind
 * letter ('b' banner, 'i' interstitial) followed by the number, e.g. "b12".
 */
public final class AdKey implements Serializable {
    public final int id;
    public final boolean isBanner;
    /**
     * Always the negation of isBanner. The two flags never disagree.
     */
    public final boolean interstitial;
    /** The text form, also the key of the ad unit's mediation config. */
    public final String unitId;

    public AdKey(int id, boolean isBanner) {
        this.id = id;
        this.isBanner = isBanner;
        this.interstitial = !isBanner;
        // For example, (12, true) gives "b12" and (7, false) gives "i7".
        this.unitId = (isBanner ? "b" : "i") + id;
    }

    /**
     * Null for a text that is not a kind letter followed by a number.
     */
    public static AdKey fromString(String text) {
        // The text needs at least a kind letter and one more character. "b" alone and "x12" both
        // give null.
        if (text == null || text.length() < 2 || (text.charAt(0) != 'b' && text.charAt(0) != 'i')) {
            return null;
        }
        try {
            // parseInt also takes a sign and leading zeros. So "b-3" gives id -3, and "i007" gives
            // id 7 with unitId "i7", which is not the text it was parsed from.
            return new AdKey(Integer.parseInt(text.substring(1)), text.charAt(0) == 'b');
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality by unitId keeps equals consistent with hashCode. Two keys with the same number
        // but different kinds are different.
        return o instanceof AdKey && ((AdKey) o).unitId.equals(unitId);
    }

    @Override
    public int hashCode() {
        return unitId.hashCode();
    }

    @Override
    public String toString() {
        return unitId;
    }
}
