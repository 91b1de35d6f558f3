/*
 * Keeps a value stored in SDK preferences beside a timestamp. It is loaded lazily and fetched
 * again when the timestamp is stale. get and refresh read the stored value at most once, under the
 * object's lock. refresh also starts fetchValue when needed, and the CachedValueWriter passed to
 * it stores the result.
 */
package app.browser;

import android.content.SharedPreferences;

public abstract class CachedValue implements Supplier {

    /**
     * Set before readValue runs, so the stored value is read at most once.
     */
    public boolean loaded;
    /**
     * True while a fetch is pending; it blocks another fetch and is cleared only by
     * CachedValueWriter.deliver.
     */
    public boolean refreshing;
    public Object value;
    public final String timestampKey;
    public final long ttlMillis;

    public CachedValue(final String key, final long ttlMs) {
        super();
        // The timestamp is stored under the key plus "_timestamp".
        this.timestampKey = key + "_timestamp";
        this.ttlMillis = ttlMs;
    }

    /* loads the stored value and fetches a new one once the stored timestamp is outside the ttl */
    public final void refresh() {
        // The check waits until preferences are initialized.
        PrefsManager.instance.runAfterInit(new Runnable() {

            @Override
            public final void run() {
                synchronized (CachedValue.this) {
                    if (!CachedValue.this.loaded) {
                        CachedValue.this.loaded = true;
                        CachedValue.this.value = CachedValue.this.readValue(PrefsManager.instance.getSdkPrefs());
                    }
                    if (!CachedValue.this.refreshing) {
                        final long ts =
                                PrefsManager.instance.getSdkPrefs().getLong(CachedValue.this.timestampKey, 0L);

                        final long now = System.currentTimeMillis();
                        boolean expired;
                        // Fresh only if the timestamp is not in the future and is at most ttl old.
                        // A missing timestamp reads as 0 and is stale. E.g. ttl 86,400,000 and a
                        // timestamp 90,000,000 ms old: expired.
                        if (ts <= now && ts >= now - CachedValue.this.ttlMillis) {
                            expired = false;
                        } else {
                            expired = true;
                        }
                        if (expired) {
                            CachedValue.this.refreshing = true;
                            CachedValue.this.fetchValue(new CachedValueWriter(CachedValue.this));
                        }
                    }
                }

            }

        });
    }

    @Override
    public final synchronized Object get() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.readValue(PrefsManager.instance.getSdkPrefs());
        }
        return this.value;
    }

    public abstract Object readValue(PrefStore prefStore);

    public abstract void writeValue(SharedPreferences.Editor editor, Object o);

    public abstract void fetchValue(Callback callback);

}
