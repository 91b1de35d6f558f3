/*
 * When the consent form is dismissed, asks the activity to show the privacy form again; it throws
 * if the activity's consentInformation has not been set.
 */
package app.main;

import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.ump.ConsentForm;
import com.solretor.step_counter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentDismissCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final MainActivity activity;

    public ConsentDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The cast requires consentInformation to be a ConsentInformationImpl so that its stored
        // preferences can be read.
        ConsentInformationImpl consentInformation = (ConsentInformationImpl) activity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        consentInformation.store.preferences.getInt("consent_status", 0);
        activity.showPrivacyForm();
    }
}
