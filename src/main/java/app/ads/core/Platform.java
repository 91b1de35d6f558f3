/*
 * Answers whether the device counts as a tablet, meaning its screen is large or bigger, judged
 * from the application context.
 */
package app.ads.core;

import app.browser.MainHandlers;
import app.context.AppContext;

/**
 * The kind of device the SDK runs on.
 */
public final class Platform {
    public static final Platform instance = new Platform();

    /** A large (or larger) screen, as MainHandlers.isLargeScreen tells. */
    public boolean isTablet() {
        return MainHandlers.isLargeScreen(AppContext.getContext());
    }
}
