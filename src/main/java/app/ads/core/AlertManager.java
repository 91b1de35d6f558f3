/*
 * Tracks which server alert is current and the alert dialogs shown for it. Dialog buttons and
 * listeners call setShowing to change the current alert. On dismissal, a DialogListener drops its
 * dialog from the dialogs set and its entry from the registry, so both hold only what is still
 * open.
 */
package app.ads.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;

import messages.AlertConfig;

/**
 * The server alert that is current and the alert dialogs open for it, one per activity at most.
 */
public final class AlertManager {
    /** The alert being shown; null when none is. */
    public static volatile AlertConfig currentAlert;

    /** Entries by key, registered when an alert is offered to an activity. */
    public static final HashMap<String, Entry> registry = new HashMap<>();

    /** The alert dialogs on screen. */
    public static final HashSet<AlertDialogView> dialogs = new HashSet<>();

    /**
     * Makes the alert current (showing) or, when it is the current one, no longer current. Dialogs
     * of an alert that is no longer current dismiss themselves on resume.
     */
    public static synchronized void setShowing(AlertConfig alert, boolean showing) {
        // Showing always replaces the current alert, whatever it was.
        if (showing) {
            currentAlert = alert;
        } else if (currentAlert != null && currentAlert.id == alert.id) {
            currentAlert = null;
        }
    }

    /**
     * The key under which a dialog is listed in the registry. DialogListener removes it when the
     * dialog goes away.
     */
    public static final class Entry {
        public final String key;

        public Entry(String key) {
            this.key = key;
        }
    }

    /**
     * The alert as a dialog owned by an activity: its message over the same buttons as
     * AlertDialogFragment.
     */
    public static final class AlertDialogView extends AlertDialog {
        public final TextView contentView;
        public DialogListener listener;

        /**
         * The buttons depend on the alert. One with a click action gets cancel and confirm
         * buttons; one without gets a single neutral button.
         */
        public AlertDialogView(Activity activity, AlertConfig alert) {
            super(activity);
            contentView = new TextView(activity);
            contentView.setText(alert.message);
            setView(contentView);
            if (alert.hasClickAction()) {
                // A null or empty text from the server falls back to the system Cancel or OK
                // label.
                setButton(BUTTON_NEGATIVE, !TextUtils.isEmpty(alert.negativeText)
                    ? alert.negativeText : activity.getString(android.R.string.cancel),
                    new NegativeClickListener(alert));
                setButton(BUTTON_POSITIVE, !TextUtils.isEmpty(alert.positiveText)
                    ? alert.positiveText : activity.getString(android.R.string.ok),
                    new PositiveClickListener(alert, activity));
            } else {
                setButton(BUTTON_NEUTRAL, !TextUtils.isEmpty(alert.positiveText)
                    ? alert.positiveText : activity.getString(android.R.string.ok),
                    new NeutralClickListener(alert));
            }
        }

        /**
         * Shows the dialog with its listener; if the window cannot be shown (the activity is
         * going away), the dialog is forgotten.
         */
        public static void show(AlertDialogView dialog) {
            // The listener is attached right before show, so the dialog's cancel and dismiss both
            // reach it. A null listener clears both.
            dialog.setOnDismissListener(dialog.listener);
            dialog.setOnCancelListener(dialog.listener);
            try {
                // show throws, for example a WindowManager BadTokenException, when the activity's
                // window is gone. The dialog is then dropped from the set.
                dialog.show();
            } catch (RuntimeException e) {
                dialogs.remove(dialog);
            }
        }
    }

    /**
     * Cancel clears the showing flag of the alert; dismissal forgets the dialog and its entry.
     */
    public static final class DialogListener
        implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        /**
         * Holds everything needed to clean up after one dialog.
         */
        public final Activity activity;
        public final AlertConfig alert;
        public final Entry entry;
        public final AlertDialogView dialog;

        public DialogListener(Activity activity, AlertConfig alert, Entry entry,
            AlertDialogView dialog) {
            this.activity = activity;
            this.alert = alert;
            this.entry = entry;
            this.dialog = dialog;
        }

        @Override
        public void onCancel(DialogInterface d) {
            // Cancelling, by the back key or a touch outside, stops the alert being shown. Android
            // then dismisses the dialog, so onDismiss runs after this as well.
            setShowing(alert, false);
        }

        @Override
        public void onDismiss(DialogInterface d) {
            // Dismissal happens after every way of closing, buttons included, so this is the
            // single place where the dialog and its entry are forgotten.
            dialogs.remove(dialog);
            registry.remove(entry.key);
        }
    }
}
