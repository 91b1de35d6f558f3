// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the
// engagement timer's delayed task (kind 2), which records the engagement time when it runs.
package com.google.android.gms.measurement.internal;

import android.os.SystemClock;

import app.browser.EngagementTimer;

public final class EngagementTask extends DelayedTask {
    public final EngagementTimer timer;

    public EngagementTask(EngagementTimer timer, MeasurementComponent.Service service, int kind) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.recordEngagement(false, false, SystemClock.elapsedRealtime());
    }
}
