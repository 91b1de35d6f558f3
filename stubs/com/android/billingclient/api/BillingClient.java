// Stand-in for Google Play Billing (not served here): the billing client as callers see it. The
// stand-in answers unpaid: no purchase is owned unless a test marks one (BillingClientImpl).
package com.android.billingclient.api;

import android.content.Context;

import g2.ConnectionListener;
import g2.PurchasesCallback;

public abstract class BillingClient {

    public abstract void startConnection(ConnectionListener listener);

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesCallback listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        /**
         * A missing listener or enablePendingPurchases call is accepted here, unlike Play Billing,
         * whose build throws IllegalArgumentException.
         */
        public BillingClient build() {
            BillingClientImpl client = new BillingClientImpl(context, listener);
            client.y = pendingPurchases;
            return client;
        }
    }
}
