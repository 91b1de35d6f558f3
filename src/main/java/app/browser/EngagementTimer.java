package app.browser;

import android.os.SystemClock;

/**
 * A value refetched from a Supplier once it is older than an interval.
 */
public final class EngagementTimer implements Supplier {

    public long lastEventMs;
    public long lastStartMs;
    public final Object source;
    public Object value;

    public EngagementTimer(long interval, Supplier source) {
        super();
        // MIN_VALUE makes the first refreshIfStale fetch. In this mode lastStartMs holds the
        // interval, not a time.
        this.lastEventMs = Long.MIN_VALUE;
        this.lastStartMs = interval;
        this.source = source;
    }

    public final synchronized void refreshIfStale() {
        long now = SystemClock.elapsedRealtime();
        // Refetches once the last fetch is older than the interval, e.g. more than 4 h.
        if (this.lastEventMs < now - this.lastStartMs) {
            this.lastEventMs = now;
            this.value = ((Supplier) this.source).get();
        }
    }

    @Override
    public final synchronized java.lang.Object get() {
        refreshIfStale();
        return this.value;
    }

}
