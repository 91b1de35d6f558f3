// Stand-in for Google's User Messaging Platform (not served here): a loaded consent form
// (ConsentFormImpl holds the form and its show steps).
package com.google.android.ump;

public interface ConsentForm {
    /** Told when the form has been dismissed. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }
}
