/*
 * dpToPx rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28 px.
 */
package ui;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen density; BannerPresenter may replace the density with
 * that of its host's resources.
 */
public final class DisplayUtil {
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
