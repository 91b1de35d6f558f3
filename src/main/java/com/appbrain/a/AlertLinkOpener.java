/*
 * open picks a context, builds an ACTION_VIEW intent for the parsed url and starts it. If no app
 * can take the intent, it logs instead of throwing.
 */
package com.appbrain.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.browser.Logger;
import app.context.AppContext;

/**
 * Opens a server alert's url.
 */
public final class AlertLinkOpener {
    /**
     * Views the url from the activity, or as a new task from the application context when there is
     * none. The alert's data goes with the call; a plain view of the url has no use for it.
     */
    public static void open(Activity activity, String url, String data) {
        Context context = activity != null ? activity : AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity == null) {
            // The application context is not an Activity, so the view must start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Covers ActivityNotFoundException when nothing can view the url, among other
            // failures.
            Logger.warn("Cannot open alert url", e);
        }
    }
}
