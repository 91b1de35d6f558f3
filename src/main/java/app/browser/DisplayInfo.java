/*
 * Encodes the state of one chosen display into an int and adds it, shifted, to the inherited
 * screen value. The default display is preferred; otherwise the first valid one is used. On any
 * failure only the inherited value is returned. For example, display state 2 gives 2*2+1 = 5,
 * shifted to 20, plus the inherited value.
 */
package app.browser;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class DisplayInfo extends StorageInfo {
    @Override
    public final int getScreenState(Context context) {
        int displayState = 0;
        try {
            Display[] displays = ((DisplayManager) context
                    .getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
            if (displays != null && displays.length > 0) {
                Display display = displays[0];
                for (int i = 1; i < displays.length; i++) {
                    if (displays[i].isValid()) {
                        if (displays[i].getDisplayId() == Display.DEFAULT_DISPLAY) {
                            display = displays[i];
                            break;
                        }
                        // A later valid display replaces the current pick only while the pick is
                        // invalid, so the first valid display wins unless the default display
                        // turns up.
                        if (!display.isValid()) {
                            display = displays[i];
                        }
                    }
                }
                // The low bit marks that a display state was read.
                displayState = display.getState() * 2 + 1;
            }
        } catch (Throwable t) {
            Logger.warn("Problem getting screenflags", t);
        }
        return (displayState << 2) + super.getScreenState(context);
    }
}
