/*
 * Cooldowns per ad id, where the null key is the app's default interstitial. Each call to
 * startCooldown doubles the length of the previous cooldown for that id, capped at 10 minutes.
 * getRemaining reports the time left on it.
 */
package app.ads.core;

import api.AdKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Cooldowns per ad id (null is the id of the app's default interstitial). Each cooldown started
 * for an id before it is cleared from entries is twice as long as the one before, from 10 s up to
 * 10 min.
 */
public final class PreloadRegistry {
    static final long FIRST_COOLDOWN_MS = 10000L;
    static final long MAX_COOLDOWN_MS = 600000L;

    public static final class Entry {
        public int count;
        public long endTime;
    }

    public final Map<AdKey, Entry> entries = new HashMap<AdKey, Entry>();

    public synchronized void startCooldown(AdKey key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry();
            entries.put(key, entry);
        }
        // Count 0 gives 10 s, 1 gives 20 s, 2 gives 40 s and so on, until count 6 would give 640 s
        // and is capped to 600 s. Limiting the shift to 16 stops a long shift from wrapping round
        // after 63 calls.
        long duration = Math.min(FIRST_COOLDOWN_MS << Math.min(entry.count, 16), MAX_COOLDOWN_MS);
        entry.count++;
        // Based on the wall clock, so changing the device time lengthens or shortens a running
        // cooldown.
        entry.endTime = System.currentTimeMillis() + duration;
    }

    /** Milliseconds left of the id's cooldown, 0 when there is none. */
    public synchronized long getRemaining(AdKey key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return 0;
        }
        // A cooldown that has ended gives 0 rather than a negative number.
        return Math.max(0, entry.endTime - System.currentTimeMillis());
    }
}
