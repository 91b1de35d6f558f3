/*
 * Callbacks that react to purchase and product-details results for the fragment.
 * acknowledgePurchases walks a purchase list and sends an acknowledge request for each purchase
 * whose state is not 4 and that is not yet acknowledged. Outcomes known at once go to a
 * ResultCallback bound to the fragment. showRemoveAdsButton receives product-details results from
 * BillingSetupListener and attaches a PurchaseClickListener carrying the "removeads" details to
 * the fragment's remove-ads button. Both methods do nothing unless the BillingResult code is 0.
 */
package app.main;

import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingClient;

import g2.AcknowledgeParams;
import g2.BillingEventLogger;
import g2.BillingTask;
import g2.BillingTimeoutTask;
import g2.PurchasesCallback;

import h6.LogEvent;
import h6.LogUtil;

import java.util.List;

import o0.ResultCallback;

import org.json.JSONObject;

import za.AppContext;

public final class PurchaseListener implements PurchasesCallback, com.android.billingclient.api.ProductDetailsResponseListener {
    public final SettingsFragment activity;

    public PurchaseListener(SettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void acknowledgePurchases(BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Nothing is done for a non-zero code or a null list.
        if (billingResult.a != 0 || list == null) return;
        for (Purchase purchase : (List<Purchase>) list) {
            Intrinsics.checkNotNull(purchase);
            // only purchased items that are not acknowledged yet
            if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                    && !purchase.c.optBoolean("acknowledged", true)) {
                JSONObject json = purchase.c;
                // The token comes from "token", falling back to "purchaseToken", and to an empty
                // string if neither is present, which the empty check below then rejects.
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams params = new AcknowledgeParams();
                params.purchaseToken = token;
                SettingsFragment settingsFragment = activity;
                BillingClient client = settingsFragment.getBillingClient();
                // A separate ResultCallback is made for each purchase and receives that purchase's
                // immediate failures below.
                ResultCallback listener = new ResultCallback(settingsFragment, 17);
                BillingClientImpl clientImpl = (BillingClientImpl) client;
                BillingEventLogger logger;
                BillingResult result;
                LogEvent event;
                if (clientImpl.E()) {
                    // An empty token is reported as f_2.g, and the loop moves to the next purchase
                    // without contacting the client.
                    if (TextUtils.isEmpty(params.purchaseToken)) {
                        LogUtil.log("BillingClient", "Please provide a valid purchase token.");
                        result = f_2.g;
                        clientImpl.s.log(AppContext.buildLogEvent(26, 3, result));
                        listener.onResult(result);
                        continue;
                    }
                    // When y is false the request is not sent; f_2.b is logged and reported
                    // instead.
                    if (!clientImpl.y) {
                        result = f_2.b;
                        clientImpl.s.log(AppContext.buildLogEvent(27, 3, result));
                        listener.onResult(result);
                        continue;
                    }
                    // a null result means the request could not be started
                    if (clientImpl.J(new BillingTask(clientImpl, params, listener, 1), 30000L,
                            new BillingTimeoutTask(clientImpl, listener, 1), clientImpl.F()) != null) {
                        // A scheduled request ends this iteration; only a scheduling failure falls
                        // through to log and report H().
                        continue;
                    }
                    result = clientImpl.H();
                    logger = clientImpl.s;
                    event = AppContext.buildLogEvent(25, 3, result);
                } else {
                    // When E() is false, f_2.j is logged and reported.
                    logger = clientImpl.s;
                    result = f_2.j;
                    event = AppContext.buildLogEvent(2, 3, result);
                }
                // Both fall-through paths share this log-then-report step.
                logger.log(event);
                listener.onResult(result);
            }
        }
    }

    public final void showRemoveAdsButton(BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only code 0 leads to a click handler being attached.
        if (billingResult.a != 0) return;
        for (ProductDetails productDetails : (List<ProductDetails>) list) {
            // Each details entry whose c equals "removeads" replaces the button's click listener
            // with one carrying that entry.
            if (Intrinsics.areEqual(productDetails.c, "removeads")) {
                View view1 = activity.removeAdsButton;
                if (view1 != null) {
                    view1.setOnClickListener(new PurchaseClickListener(activity, productDetails));
                } else {
                    // An unset button throws Kotlin's uninitialized-property exception naming
                    // btnRemoveAds; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("btnRemoveAds");
                    throw null;
                }
            }
        }
    }

}
