// Stand-in for Google Play Billing (not served here): the billing client. There is no Play service:
// connecting succeeds, a product query finds each product asked for, and the store owns nothing, so
// a launched purchase ends without one (ProxyBillingActivity). Only a test's own call,
// markOwnedForTest, marks a product owned.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import g2.BillingEventLogger;
import g2.ConnectionListener;
import g2.PurchasesCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClientImpl extends BillingClient {
    /** The store's purchases (JSON), per application. */
    private static final Map<Context, List<JSONObject>> owned = new WeakHashMap<>();
    /** Connected clients, which hear of a purchase as the store completes it. */
    private static final Map<BillingClientImpl, Boolean> connected = new WeakHashMap<>();
    /** The client whose purchase flow is open; ProxyBillingActivity ends it. */
    static BillingClientImpl flowClient;

    public final BillingEventLogger s = new BillingEventLogger();
    /**
     * What the service supports: v subscriptions, x extra params, z offer tokens, A API 15, B
     * multi-item purchases, C ProductDetails; y pending purchases are enabled; F alternative billing
     * only.
     */
    public boolean v = true, x = true, y = true, z = true, A = true, B = true, C = true, F;
    public final String o = "stand-in";
    public final Handler p = new Handler(Looper.getMainLooper());
    public final Context r;
    private final PurchasesCallback listener;
    private boolean ready;

    /** The same as newBuilder(context).setListener(listener).enablePendingPurchases().build(). */
    public BillingClientImpl(Context context, PurchasesCallback listener) {
        this.r = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void startConnection(ConnectionListener connectionListener) {
        synchronized (BillingClientImpl.class) {
            connected.put(this, Boolean.TRUE);
        }
        ready = true;
        // Always succeeds with code 0, posted to the main looper; Play Billing binds to the Play
        // Store service and can answer with an error code.
        p.post(() -> connectionListener.queryRemoveAdsDetails(new BillingResult(0, "")));
    }

    /** Whether the client is connected. */
    public boolean E() {
        return ready;
    }

    /** The handler that answers reach the app on. */
    public Handler F() {
        return p;
    }

    /** Tells the purchases listener that a purchase flow ended with this result and no purchase. */
    public void G(BillingResult result) {
        p.post(() -> listener.acknowledgePurchases(result, null));
    }

    /** The result for a request J could not start (J here always starts it). */
    public BillingResult H() {
        return f_2.j;
    }

    /**
     * Runs a request and returns its future, or null if it could not be started. There is no service
     * to wait on, so the request runs at once and never reaches its timeout; its answer is posted to
     * the app's handler.
     */
    public Future<?> J(Callable<?> request, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<Object> future = new FutureTask<>(request::call);
        future.run();
        return future;
    }

    /** The answer to a buy-intent request: the flow opens (ProxyBillingActivity), with no store behind it. */
    public Bundle buyIntent(String productId) {
        flowClient = this;
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    /** This app's purchases, as copies. */
    public List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (JSONObject json : purchasesOf(r)) {
                purchases.add(copyOf(json));
            }
        }
        return purchases;
    }

    /** Marks this app's purchase with the token acknowledged; false if no purchase has it. */
    public boolean acknowledge(String purchaseToken) {
        synchronized (BillingClientImpl.class) {
            for (JSONObject json : purchasesOf(r)) {
                if (json.optString("purchaseToken").equals(purchaseToken)) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Test hook; nothing in main code calls it. Marks the in-app product owned in this app's store, as
     * if its purchase had been paid (not yet acknowledged), and hands the purchase to the purchases
     * listener of each connected client of the app.
     */
    public static void markOwnedForTest(Context context, String productId) {
        Context app = context.getApplicationContext();
        JSONObject json = new JSONObject();
        List<BillingClientImpl> clients = new ArrayList<>();
        try {
            json.put("productId", productId).put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (BillingClientImpl.class) {
            purchasesOf(app).add(json);
            for (BillingClientImpl client : connected.keySet()) {
                if (client.r == app) {
                    clients.add(client);
                }
            }
        }
        for (BillingClientImpl client : clients) {
            List<Purchase> purchases = Collections.singletonList(copyOf(json));
            client.p.post(() -> client.listener.acknowledgePurchases(new BillingResult(0, ""), purchases));
        }
    }

    private static List<JSONObject> purchasesOf(Context app) {
        List<JSONObject> purchases = owned.get(app);
        if (purchases == null) {
            purchases = new ArrayList<>();
            owned.put(app, purchases);
        }
        return purchases;
    }

    private static Purchase copyOf(JSONObject json) {
        try {
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
