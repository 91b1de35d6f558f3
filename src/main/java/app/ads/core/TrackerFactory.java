package app.ads.core;

import tracking.DisplayUtil;

/**
 * Makes the event tracker used on tablets; it counts events as the phone tracker does.
 */
public final class TrackerFactory {
    public static DisplayUtil create() {
        return new DisplayUtil();
    }
}
