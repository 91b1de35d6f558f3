// Stand-in for Google Play Billing's bundled log event (not served here): why (reason) an operation
// ended with a result.
package h6;

import com.android.billingclient.api.BillingResult;

public final class LogEvent {
    private final int reason;
    private final int operation;
    private final BillingResult result;

    public LogEvent(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        return "operation " + operation + " reason " + reason + ": " + result.a + " " + result.b;
    }
}
