/*
 * Marks an activity as active in an ActiveTimeTracker and, when it is the first active one, starts
 * a timing span while holding the tracker's lock. A new session begins, with the wall-clock start
 * reset and the accumulated time zeroed, on the very first run or when the last flush was more
 * than 30 minutes ago. Otherwise the earlier session carries on.
 */
package app.ads.core;

import android.app.Activity;
import android.os.SystemClock;

public final class ActivityResumeRunnable implements Runnable {
    public final ActiveTimeTracker tracker;
    public final Activity activity;

    public ActivityResumeRunnable(ActiveTimeTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (tracker) {
            boolean wasEmpty = !tracker.hasActivities();
            tracker.activities.add(activity);
            if (wasEmpty) {
                long now = SystemClock.elapsedRealtime();
                if (tracker.reportedTime != 0) {
                    // lastFlush is -1 while no flush has been recorded since the last resume. The
                    // limit is 30 * 60 * 1000 ms, which is 30 minutes of elapsed realtime.
                    if (tracker.lastFlush != -1 && tracker.lastFlush < now - 30 * 60 * 1000L) {
                        tracker.reportedTime = System.currentTimeMillis();
                        tracker.totalElapsed = 0;
                    }
                } else {
                    tracker.reportedTime = System.currentTimeMillis();
                    tracker.totalElapsed = 0;
                }
                tracker.lastTick = now;
                // Resetting lastFlush to -1 marks the tracker as active again, so the 30-minute
                // check on the next first resume only counts a flush that happens after this
                // point.
                tracker.lastFlush = -1;
            }
        }
    }
}
