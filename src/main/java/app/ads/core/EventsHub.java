/*
 * Holds the task that is posted on the main thread once new server settings are stored.
 */
package app.ads.core;

/**
 * Main-thread notices for the SDK's parts that act on server settings.
 */
public final class EventsHub {
    /**
     * Posted after new settings are stored: the host cache, when there is one, re-reads the "pdn"
     * host list.
     */
    public static final Runnable UPDATE_TASK = new Runnable() {
        @Override
        public void run() {
            HostCache cache = HostCache.instance;
            // The instance is null while no host cache exists, and the notice then does nothing.
            if (cache != null) {
                new HostCache.PdnRefreshTask(cache).run();
            }
        }
    };
}
