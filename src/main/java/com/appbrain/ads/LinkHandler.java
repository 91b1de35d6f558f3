/*
 * Decides which links leave the SDK's pages and starts an ACTION_VIEW activity for them. Both
 * public checks share one launcher, which falls back to the application context when no Activity
 * is given.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.context.AppContext;

/**
 * Opens the links of the SDK's pages that leave the page: other apps' schemes and store links.
 */
public final class LinkHandler {

    /**
     * Opens a link of a non-web scheme (other than the store's) in the app that handles it. False
     * for web and store links and when no app handles it.
     */
    public static boolean openExternal(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        // A link without a scheme, or a web or market: link, is left to the caller. For example, a
        // mailto: link goes on to view.
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme)
                || "market".equals(scheme)) {
            return false;
        }
        return view(activity, uri);
    }

    /** Opens a store link (market: or the Play Store's web address) in the store. */
    public static boolean isMarketLink(Activity activity, Uri uri) {
        // && binds tighter than ||, so a market: scheme alone is enough. A web link needs both the
        // play.google.com host and a path starting with /store/.
        boolean market = "market".equals(uri.getScheme())
                || "play.google.com".equals(uri.getHost()) && uri.getPath() != null
                        && uri.getPath().startsWith("/store/");
        return market && view(activity, uri);
    }

    private static boolean view(Activity activity, Uri uri) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, which is why the flag is added only on that path.
        Context context = activity != null ? activity : AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
