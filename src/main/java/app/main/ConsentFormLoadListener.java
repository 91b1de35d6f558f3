/*
 * Drives the consent flow for the activity. A consent info update asks the activity to show the
 * privacy form. When the form loads, it is stored on the activity and shown through the form
 * implementation in a dialog, but only if the stored consent_status is 2. The
 * ConsentDismissCallback built here runs after the form is dismissed, and also runs at once when
 * showing fails.
 */
package app.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.internal.consent_sdk.ConsentError;
import com.google.android.gms.internal.consent_sdk.ConsentFormImpl;
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl;
import com.google.android.gms.internal.consent_sdk.FormLifecycleCallbacks;
import com.google.android.gms.internal.consent_sdk.MainThread;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.solretor.step_counter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    public ConsentFormLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The consent information is updated: load the form, which shows it while consent is required.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        this.activity.showPrivacyForm();
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null form throws the Kotlin uninitialized-property exception instead of being stored.
        if (consentForm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentForm");
            throw null;
        }
        activity.consentForm = consentForm;
        ConsentInformationImpl consentInformation = (ConsentInformationImpl) activity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // Any other stored status leaves the form loaded but not shown.
        if (consentInformation.store.preferences.getInt("consent_status", 0) == 2) {
            ConsentForm form = activity.consentForm;
            if (form == null) {
                Intrinsics.throwUninitializedPropertyAccessException("consentForm");
                throw null;
            }
            ConsentDismissCallback dismissCallback = new ConsentDismissCallback(activity);
            ConsentFormImpl formImpl = (ConsentFormImpl) form;
            Handler mainHandler = MainThread.handler;
            // This must run on the main looper; any other thread gets an IllegalStateException
            // before anything is shown.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }
            // Show the form in a full-screen translucent dialog; on failure report the error and dismiss.
            ConsentError error;
            // compareAndSet lets a form be shown only once. A second attempt, even after
            // dismissal, yields a ConsentError with code 3 and registers no callbacks.
            if (!formImpl.showCalled.compareAndSet(false, true)) {
                error = new ConsentError(3, "ConsentForm#show can only be invoked once.");
            } else {
                // The lifecycle callbacks are registered with the application and kept on the
                // form, and the host is pointed at this activity before the dialog is built.
                FormLifecycleCallbacks lifecycleCallbacks = new FormLifecycleCallbacks(formImpl, activity);
                formImpl.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                formImpl.lifecycleCallbacks.set(lifecycleCallbacks);
                formImpl.host.activity = activity;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(formImpl.formView);
                // Not cancelable, so the back key and outside touches do not close the dialog.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dismissed listener is set only on the success path, and the dialog is
                    // stored on the form after show.
                    formImpl.dismissedListener.set(dismissCallback);
                    dialog.show();
                    formImpl.dialog = dialog;
                    formImpl.formView.recordEvent("UMP_messagePresented", "");
                    return;
                }
                error = new ConsentError(3, "Activity with null windows is passed in.");
            }
            // The converted form error is discarded; the failure path ends only by running the
            // dismiss callback, which asks the activity to show the privacy form again.
            error.toFormError();
            dismissCallback.onConsentFormDismissed();
        }
    }
}
