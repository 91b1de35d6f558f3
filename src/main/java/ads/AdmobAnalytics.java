/*
 * Counts one AdMob banner failure under the "admob_fail" counter in the SDK statistics. The
 * increment is handed to PrefsManager.runAfterInit, so it waits until the SDK preferences are
 * ready.
 */
package ads;

import android.content.Context;

import app.ads.core.StatsRecorder;
import app.browser.PrefsManager;

/**
 * Posted by MainActivity when the AdMob banner fails to load: counts the failure in the SDK
 * prefs (StatsRecorder.incrementCounter, as the SDK counts its own events) once the SDK
 * preferences are ready.
 */
public final class AdmobAnalytics implements Runnable {
    /**
     * The context is not kept: the SDK already holds the application context.
     */
    public AdmobAnalytics(Context context) {
    }

    @Override
    public final void run() {
        // Deferred because the counter is stored in the SDK preferences, which may still be
        // loading when the failure is posted.
        PrefsManager.instance.runAfterInit(new Runnable() {
            @Override
            public void run() {
                StatsRecorder.incrementCounter("admob_fail");
            }
        });
    }
}
