/*
 * Tracks active time in memory and as a persisted session total, logging a milestone event when
 * that total first passes five minutes and again when it passes one hour. accumulateTime adds the
 * time since lastTick, loads the stored total on first use, writes the new total from a background
 * task and then advances lastTick.
 */
package app.ads.core;

import app.browser.AsyncTask;
import app.browser.PrefEditor;
import app.browser.PrefStore;
import app.browser.PrefsManager;
import app.browser.SessionHelper;
import java.util.HashSet;
import java.util.Objects;
import tracking.MilestoneLogger;

public final class ActiveTimeTracker {
    public final HashSet activities = new HashSet();
    public final SessionHelper session = new SessionHelper();
    public volatile long sessionTime = -1L;
    public long lastTick = -1L;
    public long lastFlush = -1L;
    public long totalElapsed;
    public long reportedTime;
    public volatile boolean paused;

    public final void accumulateTime(long now) {
        // The interval runs from the previous call's now, because lastTick is advanced only at the
        // end of each call.
        long delta = (now - lastTick);
        totalElapsed += delta;

        // A negative sessionTime means the stored total has not been read yet; it is read once and
        // defaults to 0.
        if (sessionTime < 0L) {
            sessionTime = PrefsManager.instance.getSdkPrefs().getLong("sest_totta", 0L);
        }

        long before = sessionTime;
        sessionTime += delta;
        long after = sessionTime;

        // A milestone fires only on the call that moves the total across it: before 290000 plus
        // delta 20000 gives 310000, which crosses 300000 once; later calls start at or above it.
        logCrossing(before, after, 300000L, "active_5m");

        logCrossing(before, after, 3600000L, "active_1h");

        // The task reads the volatile sessionTime when it runs, not when it is queued, so it
        // stores whatever total is current at that moment.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                PrefStore prefs = PrefsManager.instance.getSdkPrefs();
                Objects.requireNonNull(prefs);
                PrefEditor editor = new PrefEditor(prefs);
                editor.putLong("sest_totta", sessionTime);
                PrefsManager.applyEdit(editor);
            }
        });

        lastTick = now;
    }

    public static void logCrossing(long before, long after, long threshold, String name) {
        if (before < threshold && after >= threshold) {
            (Platform.instance.isTablet() ? TrackerFactory.create() : new MilestoneLogger()).log(name);
        }
    }

    public final boolean hasActivities() {
        return !activities.isEmpty();
    }
}
