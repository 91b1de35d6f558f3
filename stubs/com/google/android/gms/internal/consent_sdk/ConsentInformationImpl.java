// Stand-in for Google's User Messaging Platform (not served here): the consent information. There
// is no consent server: an update needs a network connection, and then answers "required" (2)
// until the consent form has been shown and dismissed, which stores "obtained" (3).
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;

public final class ConsentInformationImpl implements ConsentInformation {
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    public final Store store;

    public ConsentInformationImpl(Context context) {
        this.store = new Store(context);
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            FormError error = new ConsentError(2, "No network connection.").toFormError();
            MainThread.handler.post(() -> onFailure.onConsentInfoUpdateFailure(error));
            return;
        }
        // Every device is taken to need consent; UMP itself answers "not required" (1) where no
        // consent has to be asked.
        if (store.preferences.getInt("consent_status", 0) != OBTAINED) {
            store.preferences.edit().putInt("consent_status", REQUIRED).apply();
        }
        MainThread.handler.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /**
     * The stored consent: preferences.getInt("consent_status", 0) is the status (0 = not yet
     * known).
     */
    public static final class Store {
        public final SharedPreferences preferences;

        Store(Context context) {
            this.preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
        }
    }
}
