package com.appbrain.ads;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class LightGradientFactory extends ShapeDrawable.ShaderFactory {
  @Override
  public final Shader resize(int width, int height) {
    // Same stops as DarkGradientFactory; for a 50 px height they fall at 1, 2 and 40 px.
    return new LinearGradient(0, 0, 0, height, new int[] {
        0xFF242424,
        0xFF676868,
        0xFF3D3E3E,
        0xFF3D3E3E,
        0xFF242424,
    }, new float[] {
        0.0f, 0.02f, 0.04f, 0.8f, 1.0f
    }, Shader.TileMode.CLAMP);
  }
}
