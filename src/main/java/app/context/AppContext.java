/*
 * A single volatile field read across threads; it stays null until it is set.
 */
package app.context;

import android.content.Context;

/**
 * The application context for the bundled ad SDK, set once by ads.AdsManager.init.
 */
public final class AppContext {
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }
}
