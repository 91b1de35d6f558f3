/*
 * Process-wide startup state: a seed, an array of flag values, and a latch of count one that
 * waiters block on until a single countDown. StopReason lists the stop reasons, and only
 * ASYNC_HANDLER is marked asynchronous.
 */
package app.browser;

import java.util.concurrent.CountDownLatch;

public final class StartupState {

    public static long seed;
    public static CountDownLatch ready;
    public static long[] flagValues;

    static {
        ready = new CountDownLatch(1);

    }

    public enum StopReason {

        STOPPED_PREFS_FIRE_ON_UI_THREAD(false),
        STOPPED_USER_AGENT_METHOD(false),
        STOPPED_FETCH_APPS_THREADING(false),
        STOPPED_SKIP_QUERY_INTENT(false),
        STOPPED_CHECK_IMPRESSION_METHOD(false),
        STOPPED_CHECK_WAIT_TIME(false),
        STOPPED_CHECK_IMPRESSION_METHOD2(false),
        ASYNC_HANDLER(true);

        public final boolean async;

        StopReason(final boolean async) {
            this.async = async;
        }

    }

}
