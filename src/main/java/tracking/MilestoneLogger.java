/*
 * log passes the name unchanged to StatsRecorder.incrementCounter, so each call adds one to the
 * counter under that name.
 */
package tracking;

import app.ads.core.StatsRecorder;

/**
 * Logs the SDK's usage milestones ("active_5m", "active_1h"): each one is counted in the SDK
 * prefs, as the SDK counts its own events.
 */
public class MilestoneLogger {
    public void log(String name) {
        StatsRecorder.incrementCounter(name);
    }
}
