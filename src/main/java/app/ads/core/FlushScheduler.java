/*
 * Runs one PendingEventsTask pass at a time on the main thread. Posted, postedAt, running and
 * requestedAt are only used under the class lock. A request made while no pass runs is posted, or
 * moves an earlier-posted pass forward. A request made during a pass is remembered in requestedAt,
 * and DONE posts it when the pass ends.
 */
package app.ads.core;

import android.os.SystemClock;

import app.browser.MainHandlers;

/**
 * Runs PendingEventsTask passes over the install-tracking states on the main thread, one at a
 * time, each at the earliest time asked for.
 */
public final class FlushScheduler {
    /** The pass posted to run, null when none waits. */
    public static Runnable posted;
    /** When the posted pass runs, in elapsed realtime. */
    public static long postedAt;
    /** Whether a pass has started and not yet called its onDone. */
    public static boolean running;
    /** The earliest run time asked for while a pass was running; Long.MAX_VALUE when none. */
    public static long requestedAt = Long.MAX_VALUE;

    /**
     * Asks for a pass delayMs from now; -1 (any negative delay) asks for none. A pass already due
     * sooner is kept, a later one is moved up.
     */
    public static synchronized void schedule(long delayMs) {
        // For example, schedule(-1) does nothing.
        if (delayMs < 0) {
            return;
        }
        long at = SystemClock.elapsedRealtime() + delayMs;
        if (running) {
            // During a pass only the earliest request is kept. For example, requests at 8000 and
            // then 3000 leave 3000.
            requestedAt = Math.min(requestedAt, at);
        } else {
            post(at);
        }
    }

    public static synchronized void post(long at) {
        if (posted != null) {
            // A pass already due at or before the new time covers it. For example, with a pass
            // posted for 2000, a request for 5000 is dropped.
            if (postedAt <= at) {
                return;
            }
            // The later pass is withdrawn, so only one pass is ever waiting.
            MainHandlers.handler.removeCallbacks(posted);
        }
        postedAt = at;
        posted = new Runnable() {
            @Override
            public void run() {
                synchronized (FlushScheduler.class) {
                    // Cleared under the lock before the pass starts, so a schedule during the pass
                    // goes to requestedAt instead of posting.
                    posted = null;
                    running = true;
                }
                // The pass receives DONE and must run it when it finishes, otherwise running stays
                // true and later requests are never posted.
                new PendingEventsTask(EventRecorder.InstanceHolder.INSTANCE, DONE).run();
            }
        };
        // A time already in the past gives a negative delay, and the pass is clamped to run at
        // once.
        MainHandlers.postDelayed(posted, Math.max(0L, at - SystemClock.elapsedRealtime()));
    }

    /** Ends the running pass and posts the next one asked for meanwhile, if any. */
    public static final Runnable DONE = new Runnable() {
        @Override
        public void run() {
            synchronized (FlushScheduler.class) {
                // The lock is re-entered when post is called below, which Java's synchronized
                // allows.
                running = false;
                long at = requestedAt;
                requestedAt = Long.MAX_VALUE;
                // Long.MAX_VALUE means nothing was asked for during the pass.
                if (at != Long.MAX_VALUE) {
                    post(at);
                }
            }
        }
    };
}
