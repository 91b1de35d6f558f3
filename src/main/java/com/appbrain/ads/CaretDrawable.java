/*
 * Strokes a thick V in the scheme's dark border colour twice: once from a path fixed in the
 * constructor, and once from a copy moved down by the bounds height plus shadowDepth. The copy
 * path stays empty until onBoundsChange fills it in.
 */
package com.appbrain.ads;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appbrain.ads.AdThemes.ColorScheme;

/**
 * A simple drawable that draws a caret in the dark border color.
 */
public final class CaretDrawable extends Drawable {

  public final int shadowDepth;
  public final Path path = new Path();
  public final Path shadow = new Path();
  public final Paint paint = new Paint();

  public CaretDrawable(
      ColorScheme colorScheme,
      int strokeWidth,
      int caretHeight,
      int caretWidth,
      int caretOffsetFromBottom,
      int width,
      int shadowDepth) {
    this.shadowDepth = shadowDepth;

    paint.setColor(colorScheme.borderDarkColor);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeJoin(Paint.Join.MITER);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);

    // At 1:1 pixels, with width 100, stroke 40, height 40 and tip offset -7, the path runs from
    // (-40, -40) to (50, -7) to (140, -40). This places it above the top edge, with the ends a
    // stroke width past each side.
    int top = -caretHeight;
    int left = caretWidth;
    int right = width + strokeWidth;
    path.moveTo(-strokeWidth, top);
    path.lineTo(left, caretOffsetFromBottom);
    path.lineTo(right, top);
  }

  @Override
  public final void draw(Canvas canvas) {
    canvas.drawPath(path, paint);
    canvas.drawPath(shadow, paint);
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // With a height of 200 and shadowDepth 33, the copy's ends move to y 193 and its tip to y 226,
    // below the bottom edge.
    int off = bounds.height() + shadowDepth;
    path.offset(0, off, shadow);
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
