package app.browser;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Adds WebView pause and resume and the hardware-acceleration flag on top of the base class.
 */
public class PlatformCompat extends PlatformSupport {

    /* WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED */
    @Override
    public final void setHardwareAccelerated(Activity activity) {
        activity.getWindow().setFlags(16777216, 16777216);
    }

    @Override
    public final void pauseWebView(WebView view) {
        // Delegates to WebView.onPause; resume mirrors it.
        view.onPause();
    }

    @Override
    public final void resumeWebView(WebView view) {
        view.onResume();
    }

}
