/*
 * Gives a ShapeDrawable a radial gradient centred in its bounds, with radius equal to half the
 * width. The gradient holds a semi-transparent black tint and fades to transparent across the
 * outer edgeSize pixels.
 */
package app.ads.core;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class VignetteShaderFactory extends ShapeDrawable.ShaderFactory {

    public final int edgeSize;

    public VignetteShaderFactory(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    @Override
    public final Shader resize(int width, int height) {
        float radius = width / 2f;
        // For example, width 200 and edgeSize 20 give radius 100 and a middle stop of 0.8, so the
        // full tint reaches out to radius 80.
        float[] stops = {0f, 1.0f - edgeSize / radius, 1f};
        int transparent = 0x0;
        int semiTransparent = 0x90000000;
        int[] colors = {semiTransparent, semiTransparent, transparent};
        return new RadialGradient(
                width / 2, height / 2, radius, colors, stops, Shader.TileMode.CLAMP);
    }
}
