/*
 * The negative button of an alert dialog. Pressing it clears the alert through
 * AlertManager.setShowing, which only changes anything if this alert is the current one.
 */
package app.ads.core;

import android.content.DialogInterface;

import messages.AlertConfig;

/**
 * The negative button of an alert: the alert is no longer shown.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final AlertConfig alert;

    public NegativeClickListener(AlertConfig alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertManager.setShowing(alert, false);
    }
}
