/*
 * Returns the default display's size. The point stays at zero when there is no window manager or
 * display.
 */
package app.browser;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class PlatformDisplayCompat extends PlatformCompat {

    @Override
    public final Point getDisplaySize(Context context) {
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (manager != null) {
            display = manager.getDefaultDisplay();
        }
        final Point point = new Point();
        if (display != null) {
            display.getSize(point);
        }
        return point;

    }

}
