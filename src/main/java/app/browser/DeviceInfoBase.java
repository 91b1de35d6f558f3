/*
 * Replaces PlatformDefault's setBackground with the direct View call. The method is final, so
 * later layers of the chain inherit it unchanged.
 */
package app.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * API 16 layer of the platform chain: View.setBackground.
 */
public class DeviceInfoBase extends PlatformDefault {
    @Override
    public final void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
