// Stand-in for Google Play Billing (not served here): the purchases-updated listener, told when a
// purchase flow ends (purchases is null when it ended without one).
package g2;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesCallback {
    void acknowledgePurchases(BillingResult billingResult, List purchases);
}
