/*
 * Paints the gradient through fillPaint from BaseDrawable, then covers the region between the
 * bottom edge and the lower half of a wide oval with glowColor. The shape is rebuilt in setBounds,
 * so draw needs bounds set first.
 */
package com.appbrain.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.appbrain.ads.AdThemes.DensityScale;
import com.appbrain.ads.AdThemes.TextAdData;

import drawable.BaseDrawable;

public final class CurveBackground extends BaseDrawable {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final DensityScale ds;

  public Path clip;

  public CurveBackground(int gradientStart, int gradientEnd, TextAdData data, DensityScale ds) {
    super(gradientStart, gradientEnd);
    this.ds = ds;
    paint.setColor(data.colorScheme.glowColor);
  }

  @Override
  public final void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);

    clip = new Path();
    clip.moveTo(left, bottom);
    // The oval reaches 30 scaled units past each side and 50 above the top. Its lowest point sits
    // two thirds of the way down, for example at y 40 on a 60-px-tall view.
    clip.arcTo(new RectF(left - ds.scaleFloat(30), top - ds.scaleFloat(50),
        right + ds.scaleFloat(30), top + (bottom - top) * 2 / 3), 180, -180);
    clip.lineTo(right, bottom);
    clip.lineTo(left, bottom);
  }

  @Override
  public final void draw(Canvas canvas) {
    canvas.drawPaint(fillPaint);
    canvas.drawPath(clip, paint);
  }
}
