// Stand-in for Google's User Messaging Platform (not served here): its main-thread handler.
package f6;

import android.os.Handler;
import android.os.Looper;

public final class e0_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());

    private e0_2() {
    }
}
