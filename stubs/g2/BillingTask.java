// Stand-in for Google Play Billing (not served here): a request of the client.
// kind 0: product details query (the store finds each product asked for; an in-app product has one
// offer); kind 1: acknowledgement of an owned purchase.
package g2;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class BillingTask implements Callable<Object> {
    private final BillingClientImpl client;
    private final Object params;
    private final Object listener;
    private final int kind;

    public BillingTask(BillingClientImpl client, Object params, Object listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : ((QueryProductDetailsParams) params).a) {
                ProductDetails.OneTimePurchaseOfferDetails offer = "inapp".equals(product.b)
                        ? new ProductDetails.OneTimePurchaseOfferDetails(UUID.randomUUID().toString()) : null;
                // Every product asked for is reported as found, with a random offer token, whereas
                // Play Billing returns only products the store knows.
                found.add(new ProductDetails(product.a, product.b, client.r.getPackageName(), offer));
            }
            ProductDetailsResponseListener answer = (ProductDetailsResponseListener) listener;
            client.p.post(() -> answer.showRemoveAdsButton(new BillingResult(0, ""), found));
        } else {
            BillingResult result = client.acknowledge(((AcknowledgeParams) params).purchaseToken)
                    ? new BillingResult(0, "") : new BillingResult(8, "The item is not owned.");
            AcknowledgePurchaseResponseListener answer = (AcknowledgePurchaseResponseListener) listener;
            client.p.post(() -> answer.onResult(result));
        }
        return null;
    }
}
