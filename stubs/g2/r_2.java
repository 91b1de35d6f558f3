// Stand-in for Google Play Billing (not served here): what an owned-purchases query reports when it
// times out (no purchases).
package g2;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;

public final class r_2 implements Runnable {
    private final Object listener;

    public r_2(BillingClientImpl client, Object listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((PurchasesResponseListener) listener).a(f_2.k, new ArrayList<>());
    }
}
