// Stand-in for Google Play Billing's bundled helper (not served here): logging, and the response code
// (a) and debug message (c) of a service answer bundle.
package h6;

import android.os.Bundle;
import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The answer's response code; an answer without one (or no answer) counts as 0. */
    public static int a(Bundle bundle, String tag) {
        return bundle == null ? 0 : bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String c(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
