/*
 * current always returns the same instance, built with frame type 0 and colour 0. The fields are
 * final, so a ThemeSettings never changes after it is constructed.
 */
package app.ads.core;

/**
 * The look of the SDK's screens: the frame type (0 and 1: no frame, others: a stroked frame of
 * InterstitialLabels.borderWidth dp) and the frame colour.
 */
public final class ThemeSettings {
    private static final ThemeSettings current = new ThemeSettings(0, 0);

    public final int borderType;
    public final int borderColor;

    public ThemeSettings(int borderType, int borderColor) {
        this.borderType = borderType;
        this.borderColor = borderColor;
    }

    public static ThemeSettings current() {
        return current;
    }
}
