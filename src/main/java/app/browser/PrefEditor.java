/*
 * The put methods only record into changes and clear; nothing touches the store until commit or
 * apply. Both of those merge the changes into store.values under the store's lock and count one
 * pending write. commit then saves on the calling thread and returns the result. apply instead
 * coalesces saves through store.saveScheduled.
 */
package app.browser;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Editor of a PrefStore: changes are collected, then applied to the store's values together.
 * commit saves at once; apply leaves the save to a PrefStore.SaveTask 100 ms later.
 */
public final class PrefEditor implements SharedPreferences.Editor {
    public final PrefStore store;
    /** A null value removes the key. */
    public final HashMap<String, Object> changes = new HashMap<>();
    public boolean clear;

    public PrefEditor(PrefStore store) {
        this.store = store;
    }

    @Override
    public final PrefEditor putString(String key, String value) {
        changes.put(key, value);
        return this;
    }

    @Override
    public final PrefEditor putStringSet(String key, Set<String> values) {
        // Copies the set, so later changes to the caller's set do not reach the store.
        changes.put(key, values == null ? null : new HashSet<>(values));
        return this;
    }

    @Override
    public final PrefEditor putInt(String key, int value) {
        changes.put(key, value);
        return this;
    }

    @Override
    public final PrefEditor putLong(String key, long value) {
        changes.put(key, value);
        return this;
    }

    @Override
    public final PrefEditor putFloat(String key, float value) {
        changes.put(key, value);
        return this;
    }

    @Override
    public final PrefEditor putBoolean(String key, boolean value) {
        changes.put(key, value);
        return this;
    }

    @Override
    public final PrefEditor remove(String key) {
        // Null marks a removal, which applyChanges tells apart from a put.
        changes.put(key, null);
        return this;
    }

    @Override
    public final PrefEditor clear() {
        clear = true;
        return this;
    }

    /**
     * Clearing comes first, so an editor can replace all values with its own.
     */
    public final void applyChanges() {
        synchronized (store) {
            if (clear) {
                store.values.clear();
            }
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                if (change.getValue() == null) {
                    store.values.remove(change.getKey());
                } else {
                    store.values.put(change.getKey(), change.getValue());
                }
            }
        }
        // Incremented only after the values are in place, so a save that counts this write also
        // copies its values.
        store.pendingWrites.incrementAndGet();
    }

    @Override
    public final boolean commit() {
        applyChanges();
        return store.save();
    }

    @Override
    public final void apply() {
        applyChanges();
        // Only the apply that flips the flag from false posts a SaveTask, and applies within the
        // next 100 ms share it. For example, three quick applies give one save.
        if (store.saveScheduled.compareAndSet(false, true)) {
            MainHandlers.postDelayed(new PrefStore.SaveTask(store), 100L);
        }
    }
}
