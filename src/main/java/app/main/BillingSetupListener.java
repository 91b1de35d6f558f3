/*
 * Once the billing connection reports a result, builds a product-details query for the single
 * in-app product "removeads" and runs it through the fragment's billing client, so that
 * PurchaseListener can attach a handler to the remove-ads button. Results known at once are passed
 * straight to PurchaseListener.showRemoveAdsButton with an empty list: E() false, C false, or a
 * request that could not be scheduled. A scheduled request runs as a BillingTask with a 30-second
 * timeout task. startConnection hands the client a fresh listener bound to the same fragment.
 */
package app.main;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.f_2;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingClient;

import g2.BillingTask;
import g2.BillingTimeoutTask;
import g2.ConnectionListener;

import h6.ListUtil;
import h6.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

import za.AppContext;

public final class BillingSetupListener implements ConnectionListener {
    public final SettingsFragment activity;

    public BillingSetupListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void queryRemoveAdsDetails(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only response code 0 continues; for any other code the method returns without building
        // or sending a query.
        if (billingResult.a == 0) {
            SettingsFragment settingsFragment = activity;
            QueryProductDetailsParams.Product.Builder builder = new QueryProductDetailsParams.Product.Builder();
            builder.a = "removeads";
            builder.b = "inapp";
            List productList = CollectionsKt.listOf(new QueryProductDetailsParams.Product(builder));
            QueryProductDetailsParams.Builder builder2 = new QueryProductDetailsParams.Builder();
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // Product types are collected into a set, skipping "play_pass_subs", so a query mixing
            // types is rejected; with the single "inapp" product here the set has size 1 and the
            // check passes.
            HashSet productTypes = new HashSet<>();
            for (QueryProductDetailsParams.Product product : (List<QueryProductDetailsParams.Product>) productList) {
                if (!"play_pass_subs".equals(product.b)) {
                    productTypes.add(product.b);
                }
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            builder2.a = ListUtil.copyOf(productList);
            QueryProductDetailsParams build = new QueryProductDetailsParams(builder2);
            BillingClient client = settingsFragment.getBillingClient();
            PurchaseListener listener = new PurchaseListener(settingsFragment);
            BillingClientImpl clientImpl = (BillingClientImpl) client;
            BillingResult result;
            ArrayList productDetailsList;
            // When E() is false the request is not sent: f_2.j is logged and reported with an
            // empty product list.
            if (!clientImpl.E()) {
                result = f_2.j;
                clientImpl.s.log(AppContext.buildLogEvent(2, 7, result));
                productDetailsList = new ArrayList<>();
            } else {
                // With C set the query is handed to J with a 30000 ms timeout task and the method
                // returns here, so the showRemoveAdsButton call at the end is reached only on the
                // E() false and C false paths.
                if (clientImpl.C) {
                    // a null result means the request could not be started
                    if (clientImpl.J(new BillingTask(clientImpl, build, listener, 0), 30000L,
                            new BillingTimeoutTask(clientImpl, listener, 0), clientImpl.F()) == null) {
                        BillingResult error = clientImpl.H();
                        clientImpl.s.log(AppContext.buildLogEvent(25, 7, error));
                        listener.showRemoveAdsButton(error, new ArrayList<>());
                    }
                    return;
                }
                // Without C, querying is reported as unsupported with f_2.o and an empty list.
                LogUtil.log("BillingClient", "Querying product details is not supported.");
                result = f_2.o;
                clientImpl.s.log(AppContext.buildLogEvent(20, 7, result));
                productDetailsList = new ArrayList<>();
            }
            listener.showRemoveAdsButton(result, productDetailsList);
        }
    }

    @Override
    public final void startConnection() {
        SettingsFragment settingsFragment = activity;
        BillingClient client = settingsFragment.getBillingClient();

        // A new BillingSetupListener bound to the same fragment is passed as the connection
        // callback, rather than this instance.
        client.startConnection(new BillingSetupListener(settingsFragment));
    }
}
