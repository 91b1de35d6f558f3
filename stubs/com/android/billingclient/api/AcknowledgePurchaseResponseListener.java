// Stand-in for Google Play Billing (not served here): the answer to an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onResult(BillingResult billingResult);
}
