/*
 * create returns a new MilestoneLogger on every call, so no two callers share one.
 */
package app.ads.core;

import tracking.MilestoneLogger;

/**
 * Makes the event tracker used on tablets; it counts events as the phone tracker does.
 */
public final class TrackerFactory {
    public static MilestoneLogger create() {
        return new MilestoneLogger();
    }
}
