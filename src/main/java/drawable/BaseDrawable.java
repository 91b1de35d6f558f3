/*
 * The base for gradient-filled drawables. A change of bounds rebuilds the shader of the shared
 * paint, and alpha and colour filter are applied to that paint.
 */
package drawable;

import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A drawable whose fillPaint holds a top-to-bottom gradient over its bounds; subclasses draw
 * with it.
 */
public abstract class BaseDrawable extends Drawable {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int gradientStart;
    public final int gradientEnd;

    public BaseDrawable(int gradientStart, int gradientEnd) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The gradient runs from the new top to the new bottom with x fixed, so it is vertical.
        // CLAMP repeats the end colours outside that range.
        fillPaint.setShader(new LinearGradient(0, top, 0, bottom, gradientStart, gradientEnd,
                Shader.TileMode.CLAMP));
    }

    @Override
    public void setAlpha(int alpha) {
        // The paint's alpha scales the shader's colours when drawing, so the whole gradient fades
        // together.
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, whatever the colours are.
        return PixelFormat.TRANSLUCENT;
    }
}
