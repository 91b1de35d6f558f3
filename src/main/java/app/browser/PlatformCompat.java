/*
 * Sets hardware acceleration through the window flag, and pauses or resumes a WebView through its
 * own onPause and onResume.
 */
package app.browser;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;

public class PlatformCompat extends PlatformSupport {

    @Override
    public final void setHardwareAccelerated(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public final void pauseWebView(WebView view) {
        view.onPause();
    }

    @Override
    public final void resumeWebView(WebView view) {
        view.onResume();
    }

}
