/*
 * The positive button of an alert with a click action. Pressing it makes the alert current and
 * opens its url with its data, from the dialog's activity.
 */
package app.ads.core;

import android.app.Activity;
import android.content.DialogInterface;

import messages.AlertConfig;

/**
 * The positive button of an alert with a click action: as ShowAlertRunnable, the alert is set
 * showing and its url opened with its data, here from the activity.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AlertConfig alert;
    public final Activity activity;

    public PositiveClickListener(AlertConfig alert, Activity activity) {
        this.alert = alert;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The alert is marked showing before its link opens, as the slider bar's content tap also
        // does.
        AlertManager.setShowing(alert, true);
        com.appbrain.a.AlertLinkOpener.open(activity, alert.url, alert.getData());
    }
}
