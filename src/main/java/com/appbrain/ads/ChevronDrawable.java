/*
 * Strokes a right-pointing chevron in the dark border colour, plus a copy moved right by the
 * drawable's width, so one chevron sits at each side. The tip is at (offset, triangleSize), and
 * the arms reach triangleSeparation back and up or down from it. The copy stays empty until
 * onBoundsChange runs.
 */
package com.appbrain.ads;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appbrain.ads.AdThemes.TextAdData;

/**
 * A simple drawable that draws a right chevron in the dark border color.
 */
public final class ChevronDrawable extends Drawable {

  public final Path path = new Path();
  public final Path shadow = new Path();
  public final Paint paint = new Paint();

  public ChevronDrawable(TextAdData data, int strokeWidth, int offset, int triangleSeparation,
      int triangleSize) {
    paint.setColor(data.colorScheme.borderDarkColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeJoin(Paint.Join.MITER);
    paint.setStyle(Paint.Style.STROKE);

    // With offset 10, separation 57 and size 25, the points are (-47, -32), (10, 25) and (-47,
    // 82). The arms therefore leave the bounds, and mainly the tip region shows.
    float left = offset - triangleSeparation;
    path.moveTo(left, triangleSize - triangleSeparation);
    path.lineTo(offset, triangleSize);
    path.lineTo(left, triangleSize + triangleSeparation);
  }

  @Override
  public final void draw(Canvas canvas) {
    canvas.drawPath(path, paint);
    canvas.drawPath(shadow, paint);
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    path.offset(bounds.width(), 0, shadow);
  }

  @Override
  public final void setAlpha(int alpha) {}

  @Override
  public final void setColorFilter(ColorFilter cf) {}

  @Override
  public final int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
