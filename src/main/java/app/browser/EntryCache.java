/*
 * Pairs a fixed UrlConfig source with a mutable lastIndex that starts at -1; the constructor only
 * records the source.
 */
package app.browser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EntryCache {
    public int lastIndex = -1;
    public final UrlConfig source;

    static {
        new LinkedHashMap() {
            @Override
            public final boolean removeEldestEntry(Map.Entry entry) {
                return size() > 100;
            }
        };
    }

    public EntryCache(UrlConfig config) {
        this.source = config;
    }
}
