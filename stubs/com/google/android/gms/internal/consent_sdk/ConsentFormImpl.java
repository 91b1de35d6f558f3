// Stand-in for Google's User Messaging Platform (not served here): a loaded consent form.
// ConsentFormLoadListener runs its show steps inline, on the fields below. The form is a line of
// text and a button; the button stores consent as "obtained", closes the dialog and tells the
// dismissed listener.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.ump.ConsentForm;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormImpl implements ConsentForm {
    public final Application application;
    public final Host host = new Host();
    public Dialog dialog;
    public final FormView formView;
    public final AtomicBoolean showCalled = new AtomicBoolean(false);
    public final AtomicReference<ConsentForm.OnConsentFormDismissedListener> dismissedListener = new AtomicReference<>();
    public final AtomicReference<FormLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
    private final ConsentInformationImpl consentInformation;

    public ConsentFormImpl(Context context, ConsentInformationImpl consentInformation) {
        this.application = (Application) context.getApplicationContext();
        this.consentInformation = consentInformation;
        this.formView = new FormView(context);
    }

    /** Closes the dialog and stops watching the activity it was shown over. */
    void close() {
        Dialog dialog = this.dialog;
        this.dialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        FormLifecycleCallbacks callbacks = lifecycleCallbacks.getAndSet(null);
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        host.activity = null;
    }

    /** The activity the form is shown over. */
    public static final class Host {
        public Activity activity;
    }

    /** The form's content: a line of text and a button that gives consent. */
    public final class FormView extends LinearLayout {
        FormView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.WHITE);
            TextView text = new TextView(context);
            text.setText("This app asks for your consent to use your data for ads.");
            addView(text);
            Button button = new Button(context);
            button.setText("Consent");
            button.setOnClickListener(v -> {
                consentInformation.store.preferences.edit().putInt("consent_status", ConsentInformationImpl.OBTAINED).apply();
                close();
                ConsentForm.OnConsentFormDismissedListener listener = dismissedListener.getAndSet(null);
                if (listener != null) {
                    listener.onConsentFormDismissed();
                }
            });
            addView(button);
        }

        /** Records a form event; the stand-in has no page to hand it to. */
        public void recordEvent(String event, String argument) {
            Log.d("ConsentForm", event + " " + argument);
        }
    }
}
