/*
 * In the interval mode, lastStartMs holds the interval, lastEventMs the last fetch time and value
 * the cached result; get fetches again through refreshIfStale. In the engagement mode, value holds
 * the owner and source a delayed task. recordEngagement measures time from the last start, logs it
 * as an event, and moves the start mark. The accessors are synchronized; recordEngagement relies
 * on the owner's worker-thread check instead.
 */
package app.browser;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.FlagState;
import com.google.android.gms.measurement.internal.DelayedTask;
import com.google.android.gms.measurement.internal.EngagementTask;
import com.google.android.gms.measurement.internal.FeatureFlag;
import com.google.android.gms.measurement.internal.LongSetting;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.ScreenInfo;

import java.util.Objects;

/**
 * The fields serve two modes: a value refetched from a Supplier after an interval, or engagement
 * timing for a MeasurementComponent owner.
 */
public final class EngagementTimer implements Supplier {

    public long lastEventMs;
    public long lastStartMs;
    public final Object source;
    public Object value;

    public EngagementTimer(MeasurementComponent owner) {
        super();
        this.value = owner;
        this.source = new EngagementTask(this, owner.service, 2);
        Objects.requireNonNull(owner.service.clock);
        // Both marks start at the current elapsed-realtime clock, so the first engagement is
        // measured from construction.
        this.lastStartMs = this.lastEventMs = SystemClock.elapsedRealtime();
    }

    public EngagementTimer(long interval, Supplier source) {
        super();
        // Long.MIN_VALUE makes the first get always fetch.
        this.lastEventMs = Long.MIN_VALUE;
        this.lastStartMs = interval;
        this.source = source;
    }

    /**
     * Requires the owner's worker thread and an initialized owner; now is an elapsed-realtime
     * time. Returns false, logging nothing, for under 1000 ms unless immediate is set.
     */
    public final boolean recordEngagement(boolean immediate, boolean sendToWeb, long now) {
        ((MeasurementComponent) this.value).checkOnWorkerThread();
        ((MeasurementComponent) this.value).checkInitialized();
        FlagState.check();
        // The wall-clock engagement time is stored unless the flag demands a started service and
        // the service has not started.
        if (!((MeasurementComponent) this.value).service.config.getFlag(null, FeatureFlag.STAMP_ONLY_WHEN_STARTED)
                || ((MeasurementComponent) this.value).service.isStarted()) {
            LongSetting engagementTime = ((MeasurementComponent) this.value).service.getStore().lastEngagementTime;
            Objects.requireNonNull(((MeasurementComponent) this.value).service.clock);
            engagementTime.set(System.currentTimeMillis());
        }
        // E.g. start 10,000 and now 10,600 give 600, which is dropped unless immediate.
        long elapsed = now - this.lastStartMs;
        if (!immediate && elapsed < 1000L) {
            ((MeasurementComponent) this.value).service.getLog().verbose.log("Screen exposed for less than 1000 ms. Event not sent. time", elapsed);
            return false;
        }
        if (!sendToWeb) {
            // The reported duration is then measured from the last recorded event instead, and
            // that mark moves to now.
            elapsed = now - this.lastEventMs;
            this.lastEventMs = now;
        }
        ((MeasurementComponent) this.value).service.getLog().verbose.log("Recording user engagement, ms", elapsed);
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        boolean enabled = ((MeasurementComponent) this.value).service.config.isScreenParamsEnabled();
        ScreenInfo.addParams(((MeasurementComponent) this.value).service.getScreens().getCurrent(!enabled), bundle, true);
        // The _e event is logged only when sendToWeb is false.
        if (!sendToWeb) {
            ((MeasurementComponent) this.value).service.getEvents().logEvent("auto", "_e", bundle);
        }
        // The next interval starts here; the source task is then cancelled and scheduled 3,600,000
        // ms (one hour) out.
        this.lastStartMs = now;

        ((DelayedTask) this.source).cancel();
        ((DelayedTask) this.source).schedule(3600000L);
        return true;
    }

    public final synchronized void refreshIfStale() {
        long now = SystemClock.elapsedRealtime();
        // E.g. interval 14,400,000, fetched at 1,000,000: at now 15,000,000 the limit is 600,000,
        // so there is no fetch; from now 15,400,001 the limit exceeds 1,000,000 and a fetch
        // happens.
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
