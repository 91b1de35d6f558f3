// Stand-in for Google Play Billing (not served here): the buy-intent request with extra parameters.
package g2;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public final class p_2 implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;

    /**
     * Only productId is kept, whereas Play Billing passes the other arguments on too.
     */
    public p_2(BillingClientImpl client, int apiVersion, String productId, String productType, b_2 flowParams, Bundle extras) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId);
    }
}
