// Stand-in for Google's User Messaging Platform (not served here): the consent information.
// There is no consent server; f6.o0_2 keeps the consent status on the device.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            z7.g_2 onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
