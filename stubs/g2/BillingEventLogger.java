// Stand-in for Google Play Billing (not served here): the client's event logger, writing to logcat.
package g2;

import android.util.Log;

import h6.LogEvent;

public final class BillingEventLogger {
    public void log(LogEvent event) {
        Log.v("BillingClient", event.toString());
    }
}
