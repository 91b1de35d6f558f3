/*
 * Completes a CachedValue fetch under the owner's lock. It sets the value in memory, persists it
 * with the current time as its timestamp, and clears the refreshing flag.
 */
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
        synchronized (owner) {
            final PrefEditor edit = new PrefEditor(PrefsManager.instance.getSdkPrefs());
            owner.value = value;
            owner.writeValue(edit, value);
            edit.putLong(owner.timestampKey, System.currentTimeMillis());
            PrefsManager.applyEdit(edit);
            owner.refreshing = false;
        }

    }

}
