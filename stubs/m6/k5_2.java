// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the
// engagement timer's delayed task (kind 2), which records the engagement time when it runs.
package m6;

import android.os.SystemClock;

import app.browser.EngagementTimer;

public final class k5_2 extends m_2 {
    public final EngagementTimer timer;

    public k5_2(EngagementTimer timer, w5_2.Service service, int kind) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.recordEngagement(false, false, SystemClock.elapsedRealtime());
    }
}
