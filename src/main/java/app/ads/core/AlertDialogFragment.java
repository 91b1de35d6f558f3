/*
 * Shows an alert described by an AlertConfig that is serialized into the fragment's "Alert"
 * argument, and rebuilds the message and buttons each time the dialog is created. An alert with a
 * click action gets negative and positive buttons; any other alert gets one neutral button. Button
 * texts that are empty fall back to the platform's Cancel and OK strings. On resume the dialog
 * closes itself unless AlertManager still reports this alert as current, and cancelling tells
 * AlertManager the alert is no longer showing.
 */
package app.ads.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import messages.AlertConfig;
import proto.ProtoParseException;

public final class AlertDialogFragment extends DialogFragment {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public AlertConfig alert;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Parsing again on each creation means a dialog recreated after a configuration change
            // rebuilds from the same arguments.
            alert = AlertConfig.parseFrom(getArguments().getByteArray("Alert"));
        } catch (ProtoParseException e) {
            // Nothing to do here
        }

        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(alert.message);
        if (alert.hasClickAction()) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // platform string.
            String negativeText = !TextUtils.isEmpty(alert.negativeText)
                ? alert.negativeText
                : activity.getString(android.R.string.cancel);
            builder.setNegativeButton(negativeText, new NegativeClickListener(alert));
            String positiveText = !TextUtils.isEmpty(alert.positiveText)
                ? alert.positiveText
                : activity.getString(android.R.string.ok);
            // Only the positive listener gets the activity; the negative and neutral listeners get
            // just the alert.
            builder.setPositiveButton(positiveText, new PositiveClickListener(alert, activity));
        } else {
            String positiveText = !TextUtils.isEmpty(alert.positiveText)
                ? alert.positiveText
                : activity.getString(android.R.string.ok);
            builder.setNeutralButton(positiveText, new NeutralClickListener(alert));
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the displayed alert is no longer the active alert, dismiss
        AlertConfig current = AlertManager.currentAlert;
        // Dismisses both when no alert is current and when a different alert's id is current.
        if (!(current != null && current.id == alert.id)) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancellation is reported here; how a button press updates the showing state is up
        // to the click listeners.
        AlertManager.setShowing(alert, false);
    }
}
