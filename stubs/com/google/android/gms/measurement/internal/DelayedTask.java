// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): a task the
// service runs once after a delay on the main thread; cancel() cancels it, schedule(delay)
// (re)schedules it.
package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.Looper;

public abstract class DelayedTask implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void cancel() {
        handler.removeCallbacks(this);
    }

    public final void schedule(long delayMs) {
        cancel();
        handler.postDelayed(this, delayMs);
    }
}
