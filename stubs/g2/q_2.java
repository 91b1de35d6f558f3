// Stand-in for Google Play Billing (not served here): a request of the client.
// kind 0: plain buy-intent request (value = product id, other = product type);
// kind 1: owned-purchases query (value = product type, other = its PurchasesResponseListener).
package g2;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class q_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final String value;
    private final Object other;
    private final int kind;

    public q_2(BillingClientImpl client, String value, Object other, int kind) {
        this.client = client;
        this.value = value;
        this.other = other;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            return client.buyIntent(value);
        }
        // The store's purchases are all in-app products.
        List<Purchase> purchases = "inapp".equals(value) ? client.ownedPurchases() : new ArrayList<>();
        PurchasesResponseListener answer = (PurchasesResponseListener) other;
        client.p.post(() -> answer.a(new BillingResult(0, ""), purchases));
        return null;
    }
}
