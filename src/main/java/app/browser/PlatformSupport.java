/*
 * Base platform helper, created once per process by getInstance as a subclass chosen by API level.
 * It provides defaults for notifications, handlers, backgrounds, the WebView user agent and screen
 * state. Methods that throw are overridden by subclasses such as PlatformCompat. Instant-app
 * detection is computed on first use and shared by all instances through a static field.
 */
package app.browser;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public class PlatformSupport {

    /**
     * Null until the first isInstantApp call; volatile so other threads see the stored result.
     */
    public static volatile Boolean instantAppCache;
    public static StorageInfo impl;

    public PlatformSupport() {
        super();
    }

    /* shared instance matching the device API level */
    public static synchronized PlatformSupport getInstance() {

        if (PlatformSupport.impl != null) {
            return PlatformSupport.impl;
        }
        // Picks one of four classes by SDK level: 28 and up, 26 to 27, 20 to 25, or older. Later
        // calls return the same instance.
        return (PlatformSupport.impl = (Build.VERSION.SDK_INT >= 28 ? new AsyncHandlerFactory() : (Build.VERSION.SDK_INT >= 26 ? new NotificationInfo() : Build.VERSION.SDK_INT >= 20 ? new DisplayInfo() : new StorageInfo())));

    }

    public Notification.Builder createNotificationBuilder(final Context context) {
        return new Notification.Builder(context);
    }

    /**
     * Does nothing by default.
     */
    public void createNotificationChannel(final Context context, final String channelId, final String channelName) {
    }

    public final boolean isInstantApp(Context ctx) {
        if (instantAppCache == null) {
            instantAppCache = checkInstantApps(ctx);
        }

        return instantAppCache;
    }

    public boolean checkInstantApps(Context ctx) {
        try {
            // True only if that runtime class loads through the context's class loader.
            return ctx.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime") != null;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }

    }

    public Notification buildNotification(Context context, String title, String text, PendingIntent intent) {
        throw null;
    }

    public Point getDisplaySize(Context context) {
        throw null;
    }

    public Handler createHandler(Looper looper) {
        // Below API 28 there is no public asynchronous Handler, so a plain one is used.
        return new Handler(looper);
    }

    public void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public void setHardwareAccelerated(Activity activity) {
        throw null;
    }

    public void pauseWebView(WebView view) {
        throw null;
    }

    public void resumeWebView(WebView view) {
        throw null;
    }

    public int getProcessorCount() {
        throw null;
    }

    public int getFreeStorageKb() {
        throw null;
    }

    /* default WebView user agent via the hidden WebSettings constructor, else the http.agent property */
    public String getDefaultUserAgent(Context context) {
        try {
            // Builds WebSettings through a non-public constructor with a null WebView. Any failure
            // falls back to the http.agent system property, which may be null.
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);

            String userAgent;
            try {
                userAgent = constructor.newInstance(context, null).getUserAgentString();
            } finally {
                // Restores the access flag even when construction throws.
                constructor.setAccessible(false);
            }

            return userAgent;
        } catch (Throwable ex) {
            return System.getProperty("http.agent");
        }
    }

    public int getScreenState(Context context) {

        boolean screenOn;
        try {
            var pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOn = pm.isScreenOn();
        } catch (Throwable e) {
            Logger.error("Problem getting screenflags from pm", e);
            return 0;
        }
        // Returns 2 when the screen is on, 1 when it is off, and 0 when the power service can't be
        // queried.
        return screenOn ? 2 : 1;
    }

}
