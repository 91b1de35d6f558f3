/*
 * Looks up the SDK's texts by language and id in one shared, mutable map.
 */
package core;

import java.util.HashMap;

/**
 * The SDK's table of its own texts, per language, by id (17 the call to action over a tapped ad,
 * 23 the label beside a banner's button, 25 the offerwall's loading text). The table starts
 * empty, and every lookup gives "" until entries are put in.
 */
public final class LocalizedStrings {
    /** Language code to the texts of that language, indexed by id. */
    public static final HashMap<String, String[]> table = new HashMap<>();

    /**
     * Any gap gives "": an unknown language, an id outside the array (e.g. 25 in an array of 20
     * texts), or a null entry.
     */
    public static String get(int id, String lang) {
        String[] texts = table.get(lang);
        return texts != null && id >= 0 && id < texts.length && texts[id] != null ? texts[id] : "";
    }
}
