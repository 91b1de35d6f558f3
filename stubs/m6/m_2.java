// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): a task the
// service runs once after a delay on the main thread; a() cancels it, c(delay) (re)schedules it.
package m6;

import android.os.Handler;
import android.os.Looper;

public abstract class m_2 implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void a() {
        handler.removeCallbacks(this);
    }

    public final void c(long delayMs) {
        a();
        handler.postDelayed(this, delayMs);
    }
}
