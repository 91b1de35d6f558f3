/*
 * Holds two lazily refreshed process-wide values. userAgent starts as the http.agent property
 * marked as deferred. On refresh, it posts a delayed task that hands off to AsyncTask, reads the
 * WebView default agent and delivers it to the cache writer. playStoreCheck supplies the Play
 * Store version code.
 */
package app.browser;

import java.util.concurrent.TimeUnit;

import app.context.AppContext;

public final class UserAgents {

    public static final UserAgentPref userAgent;
    public static final EngagementTimer playStoreCheck;

    static {
        // Before any fetch, the value is the system property followed by " (deferred init)".
        userAgent = new UserAgentPref(System.getProperty("http.agent") + " (deferred init)") {

            @Override
            public final void fetchValue(final Callback callback) {
                /* the WebView user agent is read 5 s later */
                MainHandlers.postDelayed(new ForwardRunnable(new UserAgentDelivery(callback)), 5000L);

            }

        };
        /* Play Store package lookup, refreshed at most every four hours */
        final Supplier storeVersion = new Supplier() {

            @Override
            public final Object get() {
                // The Play Store version code when it handles market links, else -1.
                return (StoreUtils.getStoreActivityName(0L) != null ? StoreUtils.getVersionCode("com.android.vending") : -1);

            }

        };
        // Interval mode: 4 hours is 14,400,000 ms between lookups.
        playStoreCheck = new EngagementTimer(TimeUnit.HOURS.toMillis(4L), storeVersion);

    }

    public static final class ForwardRunnable implements Runnable {

        public final Runnable task;

        public ForwardRunnable(final Runnable task) {
            super();
            this.task = task;
        }

        @Override
        public final void run() {
            // Passes the wrapped task to AsyncTask.execute instead of running it on the posting
            // thread.
            AsyncTask.execute(this.task);
        }

    }

    public static final class UserAgentDelivery implements Runnable {

        public final Callback callback;

        public UserAgentDelivery(final Callback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public final void run() {
            // The callback is the CachedValueWriter from refresh, which stores the agent with a
            // fresh timestamp.
            this.callback.deliver(PlatformSupport.getInstance().getDefaultUserAgent(AppContext.getContext()));
        }

    }

}
