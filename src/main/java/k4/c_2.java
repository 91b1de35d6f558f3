/*
 * Handles the billing library's answer listing owned purchases and stores a remove-ads flag in
 * MainActivity's preferences.
 */
package k4;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.solretor.step_counter.MainActivity;

import java.util.List;

/**
 * Answer to the owned-purchases query that MainActivity's billing connection runs at start: an owned
 * "removeads" purchase turns the ads off (RemoveAd = 1), which MainActivity applies from the next
 * start.
 */
public final class c_2 implements PurchasesResponseListener {
    public final MainActivity activity;

    public c_2(MainActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void a(BillingResult billingResult, List purchases) {
        // Any nonzero billingResult.a, or a null list, leaves the preference untouched.
        if (billingResult.a != 0 || purchases == null) return;
        for (Purchase purchase : (List<Purchase>) purchases) {
            // A purchaseState of 4 is a pending purchase, not yet owned.
            if ("removeads".equals(purchase.c.optString("productId"))
                    && purchase.c.optInt("purchaseState", 1) != 4) {
                // A missing purchaseState reads as 1, so the purchase counts as owned. Each
                // matching purchase writes the flag again, which leaves it at 1. commit writes the
                // preferences synchronously before it returns.
                activity.getEditor().putInt(activity.removeAdKey, 1);
                activity.getEditor().commit();
            }
        }
    }
}
