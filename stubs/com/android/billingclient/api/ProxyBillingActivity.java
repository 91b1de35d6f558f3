// Stand-in for Google Play Billing (not served here): the screen that would show the store's purchase
// sheet. There is no store, so the flow ends at once without a purchase: the client's purchases
// listener hears USER_CANCELED (1).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingClientImpl client = BillingClientImpl.flowClient;
        BillingClientImpl.flowClient = null;
        if (client != null) {
            client.G(new BillingResult(1, "The purchase ended without payment."));
        }
        finish();
    }
}
