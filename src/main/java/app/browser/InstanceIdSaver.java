/*
 * Writes the given id under "prefixed_instance_id_key" in the SDK store; applyEdit then applies or
 * commits it depending on the calling thread.
 */
package app.browser;

import java.util.Objects;

public final class InstanceIdSaver implements Runnable {
    @Override
    public final void run() {
        PrefStore store = PrefsManager.instance.getSdkPrefs();
        Objects.requireNonNull(store);
        PrefEditor edit = new PrefEditor(store);
        edit.putString("prefixed_instance_id_key", id);
        PrefsManager.applyEdit(edit);
    }

    public InstanceIdSaver(String id) {
        this.id = id;
    }

    public final String id;
}
