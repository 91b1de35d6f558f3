// Stand-in for Google's User Messaging Platform (not served here): no consent server. The consent
// information is kept on the device (ConsentInformationImpl) and the form is a plain dialog
// (ConsentFormImpl). Results are delivered on the main thread.
package com.google.android.ump;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.ConsentFormImpl;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.consent_sdk.MainThread;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformationImpl(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        // Always succeeds; UMP reports a load failure when no form is available, such as before a
        // consent update.
        MainThread.handler.post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentFormImpl(context, new ConsentInformationImpl(context))));
    }

    /** Told when a consent form has been loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
