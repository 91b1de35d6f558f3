/*
 * Marks an alert as showing in AlertManager, then opens the alert's URL with its data, passing
 * null where a context could go.
 */
package app.ads.core;

import messages.AlertConfig;

public final class ShowAlertRunnable implements Runnable {
    public final AlertConfig alert;

    public ShowAlertRunnable(AlertConfig alert) {
        this.alert = alert;
    }

    @Override
    public void run() {
        AlertManager.setShowing(alert, true);
        com.appbrain.a.AlertLinkOpener.open(null, alert.url, alert.getData());
    }
}
