/*
 * The only button of an alert with no click action. Pressing it ends the alert as current, in the
 * same way as the negative button.
 */
package app.ads.core;

import android.content.DialogInterface;

import messages.AlertConfig;

/**
 * The single button of an alert without a click action: the alert has been read and is no longer
 * shown.
 */
public final class NeutralClickListener implements DialogInterface.OnClickListener {
    public final AlertConfig alert;

    public NeutralClickListener(AlertConfig alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertManager.setShowing(alert, false);
    }
}
