/*
 * Fits the text to the measured width and height by lowering the drawn text size during
 * measurement, while the size the caller set stays recorded as the upper bound. The setters record
 * that size and the line limit and clear the cache. onMeasure tests candidate sizes with
 * overflows, applies the chosen size through the superclass setter and measures again. The last
 * width, text and result are cached, so a repeat measure with the same width and text skips the
 * search.
 */
package app.browser;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import ui.DisplayUtil;

/* single-line text view that shrinks its text size until the text fits */
public final class AutoSizeTextView extends TextView {

    /**
     * Width the cached fit size belongs to; -1 matches no real width, so the next onMeasure
     * searches again.
     */
    public int lastWidth;
    /**
     * Result of the last search, reused while width and text are unchanged.
     */
    public float lastFitSize;
    public String lastText;
    /**
     * Line limit passed to overflows, mirrored from setMaxLines.
     */
    public int maxLines;
    /**
     * Configured size in pixels and the upper bound of every search.
     */
    public float textSize;

    public AutoSizeTextView(final Context context) {
        super(context);
        this.lastWidth = -1;
        this.lastFitSize = -1.0f;
        this.lastText = "";
        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.END);
        // Records the initial size in pixels as the configured size.
        this.textSize = this.getTextSize();
    }

    /* true when the text at this size needs more lines or more height than allowed */
    public static boolean overflows(final float textSize, final TextPaint paint, final String text, final int width, final int height, final int maxLines) {
        // Changes the size of the paint passed in, so onMeasure passes a copy and never the view's
        // own paint.
        paint.setTextSize(textSize);
        // Line spacing multiplier 1, no extra spacing and no font padding; the width decides where
        // lines wrap, and those lines are counted below.
        final StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);
        return layout.getLineCount() > maxLines || layout.getHeight() > height;
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Used when the width is zero or leaves no room; it also puts back the configured size if
        // an earlier pass shrank the text.
        float fitSize = this.textSize;
        final int exactWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (exactWidth > 0) {
            final String currentText = this.getText().toString();
            boolean sameText;
            // A cache hit needs both the same width and equal text.
            if (exactWidth == this.lastWidth && currentText.equals(this.lastText)) {
                sameText = true;
            } else {
                sameText = false;
            }
            if (sameText) {
                fitSize = this.lastFitSize;
            } else {
                this.lastWidth = exactWidth;
                this.lastText = currentText;
                int heightLimit;
                final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                // UNSPECIFIED leaves the height unlimited.
                if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY) {
                    heightLimit = Integer.MAX_VALUE;
                } else {
                    heightLimit = MeasureSpec.getSize(heightMeasureSpec);
                }
                // Compound paddings plus one pixel are removed; e.g. width 300 with paddings 10
                // and 10 leaves 279.
                final int availableWidth = exactWidth - (this.getCompoundPaddingLeft() + this.getCompoundPaddingRight() + 1);
                final int availableHeight = heightLimit - (this.getCompoundPaddingTop() + this.getCompoundPaddingBottom() + 1);
                if (availableWidth > 0) {
                    final String text = this.getText().toString();
                    final int maxLines = this.maxLines;
                    final float originalSize = this.textSize;
                    // The copy carries the view's paint settings and typeface, so the test sizes
                    // match drawing without altering it.
                    final Paint paint = new Paint();
                    paint.set(this.getPaint());
                    final TextPaint textPaint = new TextPaint(paint);
                    textPaint.setTypeface(this.getTypeface());
                    fitSize = originalSize;
                    if (overflows(originalSize, textPaint, text, availableWidth, availableHeight, maxLines)) {
                        /* binary search between the minimum size and the configured size */
                        float high = originalSize;
                        // Lower bound of 8 dp; it is never tested, so text that overflows even
                        // there ends up at 8 dp.
                        float low = DisplayUtil.dpToPx(8.0f);
                        // High always overflows and low is the best candidate so far; the loop
                        // stops once they are within 0.5 px. E.g. 40 and 16: mid 28 fits, 34
                        // overflows, 31 fits, and so on.
                        while (high - low > 0.5f) {
                            final float mid = (high + low) / 2.0f;
                            if (overflows(mid, textPaint, text, availableWidth, availableHeight, maxLines)) {
                                high = mid;
                            } else {
                                low = mid;
                            }
                        }
                        fitSize = low;
                    }
                    // Sizes from 10 px up are rounded down to whole pixels, e.g. 30.9 becomes 30;
                    // smaller sizes keep their fraction.
                    if (fitSize >= 10.0f) {
                        fitSize = (float) Math.floor(fitSize);
                    }
                }
                // Cached even when availableWidth is not positive, so the configured size is
                // reused for that width and text.
                this.lastFitSize = fitSize;
            }
        }
        // Skips the second measure when the current size is already within 0.1 px of the target.
        if (Math.abs(this.getTextSize() - fitSize) > 0.1f) {
            // Calling super keeps textSize at the configured value for the next search.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize);
            // Measures again so the reported dimensions match the new size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        // Kept for overflows. A new limit makes the next measure fit again.
        this.maxLines = maxLines;
        this.lastWidth = -1;
    }

    @Override
    public final void setTextSize(final float size) {
        super.setTextSize(size);
        // getTextSize reads the size back in pixels, whatever unit was given, for use as the
        // search bound.
        this.textSize = this.getTextSize();
        // Forces the next measure to search again with the new bound.
        this.lastWidth = -1;
    }

    @Override
    public final void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);
        // Same bookkeeping as the one-argument setter: record the pixel size, then invalidate the
        // cache.
        this.textSize = this.getTextSize();
        this.lastWidth = -1;
    }

}
