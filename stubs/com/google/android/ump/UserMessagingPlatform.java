// Stand-in for Google's User Messaging Platform (not served here): no consent server. The consent
// information is kept on the device (f6.o0_2) and the form is a plain dialog (f6.j_2). Results are
// delivered on the main thread.
package com.google.android.ump;

import android.content.Context;

import f6.e0_2;
import f6.j_2;
import f6.o0_2;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new o0_2(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        e0_2.a.post(() -> onSuccess.onConsentFormLoadSuccess(new j_2(context, new o0_2(context))));
    }

    /** Told when a consent form has been loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
