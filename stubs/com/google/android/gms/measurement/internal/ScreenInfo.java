// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the current
// screen's parameters, which addParams() adds to an event's parameters.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class ScreenInfo {
    public final Bundle params = new Bundle();

    /**
     * Adds the screen's parameters to bundle; without overwrite, keys bundle already has stay.
     */
    public static void addParams(ScreenInfo screen, Bundle bundle, boolean overwrite) {
        if (screen == null) {
            return;
        }
        Bundle added = new Bundle(screen.params);
        if (!overwrite) {
            for (String key : bundle.keySet()) {
                added.remove(key);
            }
        }
        bundle.putAll(added);
    }
}
