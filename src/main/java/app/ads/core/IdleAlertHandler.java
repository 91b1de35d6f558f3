/*
 * Runs when the main message queue goes idle to show an alert dialog over an activity. It first
 * records the entry in AlertManager.registry, then builds, lays out and shows a dialog only if
 * none of the tracked dialogs belongs to this activity and no alert web view fragment is attached.
 * Returning false removes the handler after this one run.
 */
package app.ads.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Rect;
import android.os.MessageQueue;

import messages.AlertConfig;

public final class IdleAlertHandler implements MessageQueue.IdleHandler {

    public final Activity activity;
    public final AlertConfig config;
    public final AlertManager.Entry entry;

    @Override
    public final boolean queueIdle() {
        // The entry is registered even when no dialog is shown afterwards.
        AlertManager.registry.put(entry.key, entry);

        // Check if already active for this activity
        for (AlertManager.AlertDialogView dialog : AlertManager.dialogs) {
            // Ownership is compared by identity, so only a dialog owned by this same activity
            // instance blocks a new one.
            if (dialog.getOwnerActivity() == activity) {
                return false;
            }
        }

        // Only show when no alert web view fragment is present
        FragmentManager fm = activity.getFragmentManager();
        if (fm.findFragmentByTag("appbrain.internal.AppAlertWebViewManager") == null) {
            AlertManager.AlertDialogView dialog = new AlertManager.AlertDialogView(activity, config);
            AlertManager.dialogs.add(dialog);
            // The listener is attached after the dialog joins AlertManager.dialogs and before it
            // is shown.
            dialog.listener = new AlertManager.DialogListener(activity, config, entry, dialog);
            
            if (dialog.contentView != null) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The content view gets the window's visible size before showing; a 1080×1920
                // visible frame gives bounds (0, 0, 1080, 1920).
                dialog.contentView.layout(0, 0, rect.width(), rect.height());
            }
            
            AlertManager.AlertDialogView.show(dialog);
        }

        return false;
    }

    public IdleAlertHandler(Activity activity, AlertConfig config, AlertManager.Entry entry) {
        this.activity = activity;
        this.config = config;
        this.entry = entry;
    }
}
