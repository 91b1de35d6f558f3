// Stand-in for Google Play Billing (not served here): what a BillingTask of the same kind reports
// when it times out (kind 0: no product details; kind 1: no acknowledgement).
package g2;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;

public final class BillingTimeoutTask implements Runnable {
    private final Object listener;
    private final int kind;

    public BillingTimeoutTask(BillingClientImpl client, Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((ProductDetailsResponseListener) listener).showRemoveAdsButton(f_2.k, new ArrayList<>());
        } else {
            ((AcknowledgePurchaseResponseListener) listener).onResult(f_2.k);
        }
    }
}
