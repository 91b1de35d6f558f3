/*
 * Builds notifications and creates a low-importance channel under the same fixed channel id, so
 * builders made here post into the channel made here. It also reports from the package manager
 * whether this app runs as an instant app.
 */
package app.browser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationInfo extends DisplayInfo {
    @Override
    public final Notification.Builder createNotificationBuilder(Context context) {
        return new Notification.Builder(context, "appbrain_channel");
    }

    @Override
    public final void createNotificationChannel(Context context, String name, String description) {
        NotificationChannel channel = new NotificationChannel("appbrain_channel", name,
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        context.getSystemService(NotificationManager.class)
                .createNotificationChannel(channel);
    }

    @Override
    public final boolean checkInstantApps(Context context) {
        return StoreUtils.getPackageManager().isInstantApp();
    }
}
