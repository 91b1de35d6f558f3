package app.main;

import android.text.TextUtils;

import com.solretor.step_counter.MainActivity;

import f6.k0_2;

import h6.d4_2;
import h6.f4_2;

import java.util.Objects;

public final class ProductQueryListener implements g2.d_2 {
    public final k0_2 billingClient;
    public final MainActivity activity;

    public ProductQueryListener(k0_2 billingClient, MainActivity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    /**
     * Proceeds only when setup reports response code 0. Any other result leaves the product query
     * unrun.
     */
    @Override
    public void a(com.android.billingclient.api.c_2 billingResult) {
        ed.s_2.l(billingResult, "billingResult");
        if (billingResult.a == 0) {
            k0_2 billingClient = this.billingClient;

            MainActivity mainActivity = this.activity;

            k4.c_2 listener = new k4.c_2(mainActivity, 14);

            com.android.billingclient.api.a_2 billingClientImpl = (com.android.billingclient.api.a_2) billingClient;
            Objects.requireNonNull(billingClientImpl);
            com.android.billingclient.api.c_2 result;
            // If the client is not ready, the listener is still called with an error result, so it
            // always gets an answer.
            if (!billingClientImpl.E()) {
                g2.j_2 billingLogger = billingClientImpl.s;
                result = com.android.billingclient.api.f_2.j;
                billingLogger.g(za.c_2.q(2, 9, result));

                d4_2 logSink = f4_2.n;
                listener.a(result, h6.b_2.q);
                return;
            }
            if (TextUtils.isEmpty("inapp")) {
                h6.u_2.e("BillingClient", "Please provide a valid product type.");

                g2.j_2 billingLogger = billingClientImpl.s;
                result = com.android.billingclient.api.f_2.e;
                billingLogger.g(za.c_2.q(50, 9, result));

                d4_2 logSink = f4_2.n;
                listener.a(result, h6.b_2.q);
                return;
            }
            // The "inapp" query runs with a 30000 ms timeout. A null return means it was not
            // started, and the listener gets the H() result instead.
            if (billingClientImpl.J(new g2.q_2(billingClientImpl, "inapp", listener, 1), 30000L, new g2.r_2(billingClientImpl, listener, 0), billingClientImpl.F()) == null) {
                com.android.billingclient.api.c_2 errorResult = billingClientImpl.H();
                billingClientImpl.s.g(za.c_2.q(25, 9, errorResult));

                d4_2 logSink = f4_2.n;
                listener.a(errorResult, h6.b_2.q);
            }
        }
    }

    @Override
    public void b() {
    }
}
