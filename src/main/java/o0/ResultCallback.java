/*
 * Acknowledgement listener that sets RemoveAd to 1 through the fragment's preferences only when
 * the result's a field is 0, and writes nothing for any other result. commit writes synchronously
 * on the calling thread, so the flag is stored by the time onResult returns.
 */
package o0;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.main.SettingsFragment;

/**
 * Answer to the acknowledgement of a "removeads" purchase made from Settings: once it is
 * acknowledged, the ads are off (RemoveAd = 1 in "StepCounterApp_HomePref") from the next start.
 */
public final class ResultCallback implements AcknowledgePurchaseResponseListener {
    public final SettingsFragment fragment;

    public ResultCallback(SettingsFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BillingResult billingResult) {
        if (billingResult.a == 0) {
            // fragment.pref is "StepCounterApp_HomePref".
            fragment.getPref().edit().putInt("RemoveAd", 1).commit();
        }
    }
}
