/*
 * Reacts to a billing setup result by querying in-app product details through BillingClientImpl
 * for the activity. Only a result whose a field is 0 starts the query. Each early exit shown here
 * logs an event on the client's logger and passes its result, together with h6.b_2.q, to the
 * k4.c_2 listener.
 */
package app.main;

import android.text.TextUtils;

import com.solretor.step_counter.MainActivity;

import com.android.billingclient.api.BillingClient;

import h6.d4_2;
import h6.f4_2;

import java.util.Objects;

public final class ProductQueryListener implements g2.ConnectionListener {
    public final BillingClient billingClient;
    public final MainActivity activity;

    public ProductQueryListener(BillingClient billingClient, MainActivity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public void queryRemoveAdsDetails(com.android.billingclient.api.BillingResult billingResult) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.a == 0) {
            BillingClient billingClient = this.billingClient;

            MainActivity mainActivity = this.activity;

            // The listener is built once and shared by every outcome below, including the tasks
            // handed to J.
            k4.c_2 listener = new k4.c_2(mainActivity, 14);

            com.android.billingclient.api.BillingClientImpl billingClientImpl = (com.android.billingclient.api.BillingClientImpl) billingClient;
            Objects.requireNonNull(billingClientImpl);
            com.android.billingclient.api.BillingResult result;
            // When E returns false, the query stops with result f_2.j, logged under event codes 2
            // and 9.
            if (!billingClientImpl.E()) {
                g2.BillingEventLogger billingLogger = billingClientImpl.s;
                result = com.android.billingclient.api.f_2.j;
                billingLogger.log(za.AppContext.buildLogEvent(2, 9, result));

                d4_2 logSink = f4_2.n;
                listener.a(result, h6.b_2.q);
                return;
            }
            if (TextUtils.isEmpty("inapp")) {
                h6.LogUtil.log("BillingClient", "Please provide a valid product type.");

                g2.BillingEventLogger billingLogger = billingClientImpl.s;
                result = com.android.billingclient.api.f_2.e;
                billingLogger.log(za.AppContext.buildLogEvent(50, 9, result));

                d4_2 logSink = f4_2.n;
                listener.a(result, h6.b_2.q);
                return;
            }
            // A null return from J means the query was not started; the result from H is then
            // logged under codes 25 and 9 and reported to the listener.
            if (billingClientImpl.J(new g2.q_2(billingClientImpl, "inapp", listener, 1), 30000L, new g2.r_2(billingClientImpl, listener, 0), billingClientImpl.F()) == null) {
                com.android.billingclient.api.BillingResult errorResult = billingClientImpl.H();
                billingClientImpl.s.log(za.AppContext.buildLogEvent(25, 9, errorResult));

                d4_2 logSink = f4_2.n;
                listener.a(errorResult, h6.b_2.q);
            }
        }
    }

    @Override
    public void startConnection() {
    }
}
