// Stand-in for Google Play Billing's bundled log-event builder (not served here).
package za;

import com.android.billingclient.api.BillingResult;

import h6.LogEvent;

public final class AppContext {
    private AppContext() {
    }

    public static LogEvent buildLogEvent(int reason, int operation, BillingResult result) {
        return new LogEvent(reason, operation, result);
    }
}
