/*
 * getParameter splits on '&', decodes each name and compares it with name exactly.
 */
package com.appbrain.a;

import android.net.Uri;

/**
 * Reads a parameter of a query string ("a=1&as=1").
 */
public final class QueryString {
    /**
     * The decoded value of the first parameter called name, "" when it has no value, null when it
     * is absent.
     */
    public static String getParameter(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (Uri.decode(eq < 0 ? pair : pair.substring(0, eq)).equals(name)) {
                // For "a=1&as=1" and name "as", the first pair's name "a" does not match, and the
                // second gives "1". A bare "as" without '=' would give "".
                return eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }
}
