/*
 * create catches every Throwable from the WebView constructor, so callers only need to test for
 * null. configure then turns JavaScript on. Defaults is an empty class with one shared instance.
 */
package app.browser;

import android.content.Context;
import android.webkit.WebView;

/**
 * Creates the WebViews for HTML ads and the offerwall.
 */
public final class WebViewFactory {
    public static final Defaults DEFAULTS = new Defaults();

    /**
     * Null when no WebView can be made (for example while the WebView package is updating).
     */
    public static WebView create(Context context) {
        try {
            return new WebView(context);
        } catch (Throwable t) {
            Logger.warn("Cannot create WebView", t);
            return null;
        }
    }

    /**
     * Both callers add a JavaScript interface, so scripts are enabled.
     */
    public static void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public static final class Defaults {
    }
}
