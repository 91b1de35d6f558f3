/*
 * Runnable that drops one activity from a shared tracker while holding the tracker's monitor. When
 * the removal empties the tracker, it adds time up to now and resets the tracker's tick markers.
 */
package app.ads.core;

import android.app.Activity;
import android.os.SystemClock;

import java.util.Objects;

public final class ActivityRemover implements Runnable {
    public final ActiveTimeTracker tracker;
    public final Activity activity;

    public ActivityRemover(ActiveTimeTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Doing the before-check, the removal and the after-check under the tracker's lock makes
        // the emptiness transition atomic for any code that also synchronizes on the tracker.
        synchronized (tracker) {
            boolean hadActivities = tracker.hasActivities();
            tracker.activities.remove(activity);
            // Removing the last tracked activity closes the current timing interval
            if (hadActivities && !tracker.hasActivities()) {
                Objects.requireNonNull(activity);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                tracker.accumulateTime(elapsedRealtime);
                tracker.lastTick = -1L;
                tracker.lastFlush = elapsedRealtime;
            }
        }
    }
}
