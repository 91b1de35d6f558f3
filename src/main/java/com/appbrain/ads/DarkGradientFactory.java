/*
 * Builds a vertical gradient for each new height: the edge colour at the top and bottom, a
 * highlight at 2 percent, and a flat body colour from 4 to 80 percent. BannerTemplate uses it for
 * the button.
 */
package com.appbrain.ads;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class DarkGradientFactory extends ShapeDrawable.ShaderFactory {
  @Override
  public final Shader resize(int width, int height) {
    return new LinearGradient(0, 0, 0, height, new int[] {
        0xFF598E10,
        0xFF9EC268,
        0xFF80AF3F,
        0xFF80AF3F,
        0xFF598E10,
    }, new float[] {
        0.0f, 0.02f, 0.04f, 0.8f, 1.0f
    }, Shader.TileMode.CLAMP);
  }
}
