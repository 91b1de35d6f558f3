package app.browser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CacheHolder {

    public final LruCache cache;

    public CacheHolder() {
        /* initial capacity for 100 entries at load factor 0.75 */
        super();
        // ceil(100 / 0.75) = 134, plus 1 gives 135, so 100 entries stay under the resize
        // threshold.
        final int capacity = (int) Math.ceil(100 / 0.75f) + 1;

        cache = new LruCache(capacity);

    }

    /* access-ordered map that keeps at most 100 entries */
    public static final class LruCache extends LinkedHashMap {

        public LruCache(final int capacity) {
            // Passing true selects access order, so a get() moves that entry to the newest end.
            super(capacity, 0.75f, true);

        }

        @Override
        public final boolean removeEldestEntry(final Map.Entry entry) {
            return this.size() > 100;
        }

    }

}
