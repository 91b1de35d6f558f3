// Stand-in for Google's User Messaging Platform (not served here): a loaded consent form.
// ConsentFormLoadListener runs its show steps inline (h once-only flag, a application, k lifecycle
// callbacks, b host activity, g content view, f dialog, j dismissed listener). The form is a line
// of text and a button; the button stores consent as "obtained", closes the dialog and tells the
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
    public final Application a;
    public final Host b = new Host();
    public Dialog f;
    public final FormView g;
    public final AtomicBoolean h = new AtomicBoolean(false);
    public final AtomicReference<ConsentForm.OnConsentFormDismissedListener> j = new AtomicReference<>();
    public final AtomicReference<FormLifecycleCallbacks> k = new AtomicReference<>();
    private final ConsentInformationImpl consentInformation;

    public ConsentFormImpl(Context context, ConsentInformationImpl consentInformation) {
        this.a = (Application) context.getApplicationContext();
        this.consentInformation = consentInformation;
        this.g = new FormView(context);
    }

    /** Closes the dialog and stops watching the activity it was shown over. */
    void close() {
        Dialog dialog = f;
        f = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        FormLifecycleCallbacks callbacks = k.getAndSet(null);
        if (callbacks != null) {
            a.unregisterActivityLifecycleCallbacks(callbacks);
        }
        b.a = null;
    }

    /** The activity the form is shown over. */
    public static final class Host {
        public Activity a;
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
                consentInformation.a.b.edit().putInt("consent_status", ConsentInformationImpl.OBTAINED).apply();
                close();
                ConsentForm.OnConsentFormDismissedListener listener = j.getAndSet(null);
                if (listener != null) {
                    listener.onConsentFormDismissed();
                }
            });
            addView(button);
        }

        /** Records a form event; the stand-in has no page to hand it to. */
        public void a(String event, String argument) {
            Log.d("ConsentForm", event + " " + argument);
        }
    }
}
