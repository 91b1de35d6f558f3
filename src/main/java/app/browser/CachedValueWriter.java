package app.browser;

/* stores a fetched value together with the current timestamp */
public final class CachedValueWriter implements Callback {

    public final CachedValue owner;

    public CachedValueWriter(final CachedValue owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void deliver(final Object value) {
        final CachedValue cached = this.owner;
        // Same monitor as refresh(), so value, stored entry and the refreshing flag change
        // together.
        synchronized (cached) {
            final PrefEditor edit = new PrefEditor(PrefsManager.instance.getSdkPrefs());
            cached.value = value;
            cached.writeValue(edit, value);
            // Wall-clock time, matching the currentTimeMillis comparison in refresh().
            edit.putLong(cached.timestampKey, System.currentTimeMillis());
            PrefsManager.applyEdit(edit);
            cached.refreshing = false;
        }

    }

}
