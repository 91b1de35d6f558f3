/*
 * Every post goes through the one volatile handler, so swapping it affects all later posts.
 * runOnUi decides by comparing the current looper with the main looper. The context helpers unwrap
 * wrapper chains, read the screen-size bits of the configuration, and ask the package manager
 * whether the full-screen activity is declared.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread posting for the SDK. StartupTask may swap handler for an asynchronous one.
 */
public final class MainHandlers {
    public static volatile Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /**
     * Runs at once on the main thread, otherwise posts.
     */
    public static void runOnUi(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        // The loop ends when the base context is no longer a ContextWrapper, and that case gives
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isLargeScreen(Context context) {
        // The size values rise from SMALL through NORMAL and LARGE to XLARGE, so >= LARGE accepts
        // both large and xlarge screens.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the SDK's own full-screen activity is declared, so a screen can open there instead
     * of in a dialog.
     */
    public static boolean canLaunchExternal(Activity activity) {
        // A null or finishing activity gives false, so the caller falls back to a dialog.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Intent intent = new Intent().setClassName(activity, "com.appbrain.AppBrainActivity");
        // resolveActivity returns null when the manifest declares no such component.
        return activity.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
