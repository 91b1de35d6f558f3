package app.browser;

import android.os.Bundle;
import android.os.SystemClock;

import g6.w9_2;

import java.util.Objects;

import m6.i3_2;
import m6.k5_2;
import m6.l2_2;
import m6.m6_2;
import m6.w5_2;

/**
 * The fields serve two modes: a value refetched from a Supplier after an interval, or engagement
 * timing for a w5_2 owner.
 */
public final class EngagementTimer implements Supplier {

    public long lastEventMs;
    public long lastStartMs;
    public final Object source;
    public Object value;

    public EngagementTimer(w5_2 owner) {
        super();
        this.value = owner;
        this.source = new k5_2(this, owner.m, 2);
        Objects.requireNonNull(owner.m.z);
        // Both marks start at the current elapsed realtime, so the first span is measured from
        // construction.
        this.lastStartMs = this.lastEventMs = SystemClock.elapsedRealtime();
    }

    public EngagementTimer(long interval, Supplier source) {
        super();
        // MIN_VALUE makes the first refreshIfStale fetch. In this mode lastStartMs holds the
        // interval, not a time.
        this.lastEventMs = Long.MIN_VALUE;
        this.lastStartMs = interval;
        this.source = source;
    }

    public final boolean recordEngagement(boolean immediate, boolean sendToWeb, long now) {
        ((w5_2) this.value).h();
        ((w5_2) this.value).j();
        w9_2.c();
        if (!((w5_2) this.value).m.s.u(null, l2_2.d0) || ((w5_2) this.value).m.h()) {
            i3_2 engagementTime = ((w5_2) this.value).m.u().z;
            Objects.requireNonNull(((w5_2) this.value).m.z);
            engagementTime.b(System.currentTimeMillis());
        }
        long elapsed = now - this.lastStartMs;
        // Non-immediate calls under one second are dropped. For example, 800 ms returns false and
        // leaves both marks unchanged.
        if (!immediate && elapsed < 1000L) {
            ((w5_2) this.value).m.c().z.b("Screen exposed for less than 1000 ms. Event not sent. time", elapsed);
            return false;
        }
        if (!sendToWeb) {
            // When not sending to web, the reported span is measured from the last event rather
            // than the last start.
            elapsed = now - this.lastEventMs;
            this.lastEventMs = now;
        }
        ((w5_2) this.value).m.c().z.b("Recording user engagement, ms", elapsed);
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        boolean enabled = ((w5_2) this.value).m.s.w();
        m6_2.y(((w5_2) this.value).m.y().o(!enabled), bundle, true);
        if (!sendToWeb) {
            ((w5_2) this.value).m.w().q("auto", "_e", bundle);
        }
        // Reset after every recorded event, so the next span starts here.
        this.lastStartMs = now;

        ((m6.m_2) this.source).a();
        ((m6.m_2) this.source).c(3600000L);
        return true;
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
