/*
 * Starts the ad SDK once per process. The first call publishes the application context and a
 * Logcat sink for Logger, then moves the preferences from state 1 to 2. It then hands StartupTask
 * to a background thread, which loads the stores and moves the state to 3.
 */
package ads;

import android.content.Context;
import android.util.Log;

import app.browser.AsyncTask;
import app.browser.Logger;
import app.browser.PrefsManager;
import app.browser.StartupTask;
import app.context.AppContext;

/**
 * Starts the bundled ad SDK: the application context holder, the Logger sink and the SDK
 * preferences (state 2, then StartupTask off the main thread, which loads the stores and reaches
 * state 3). Later calls do nothing.
 */
public final class AdsManager {
    public static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public final synchronized void init(Context context) {
        PrefsManager prefs = PrefsManager.instance;
        // Only a call that finds state 1 proceeds. The state becomes 2 further down inside this
        // synchronized method, so any second or concurrent call returns here.
        if (prefs.state != 1) {
            return;
        }
        // The application context is stored rather than the given one, so a static field never
        // holds on to an activity passed in.
        AppContext.context = context.getApplicationContext();
        Logger.sink = new Logger.LogSink() {
            @Override
            public void log(int level, String message) {
                // SDK levels of 3 and above print as errors, lower ones as warnings. For example,
                // level 2 prints at WARN.
                Log.println(level >= 3 ? Log.ERROR : Log.WARN, "AdSdk", message);
            }
        };
        // The state is set before the task is queued, so a call arriving before StartupTask
        // finishes still sees a state other than 1.
        prefs.state = 2;
        AsyncTask.execute(new StartupTask(prefs));
    }
}
