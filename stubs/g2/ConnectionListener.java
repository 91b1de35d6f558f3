// Stand-in for Google Play Billing (not served here): the client's connection listener.
// queryRemoveAdsDetails: setup finished with this result; startConnection: the service was lost.
package g2;

import com.android.billingclient.api.BillingResult;

public interface ConnectionListener {
    void queryRemoveAdsDetails(BillingResult billingResult);

    void startConnection();
}
