/*
 * Builds ad views from ad data. The text styles (TypefaceStyle, GlowStyle, PillStyle and
 * CardStyle) lay out a body text beside or above a label button. The Template subclasses turn
 * ImageAdData into image, banner or portrait views. Each builder first derives a DensityScale from
 * the ad's pixel size against a base size, so most sizes grow with the ad. It then stacks
 * LinearLayouts over drawables coloured from a ColorScheme. Text styles finish in wrapWithOverlay,
 * whose TextSwapClick lays a second, identically styled button over the row on click. Banner and
 * portrait builders instead attach expand, collapse or margin toggles driven by a ViewAnimator.
 */
package com.appbrain.ads;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.ViewAnimator;
import app.browser.AutoSizeTextView;
import app.browser.ImageDownloader;
import app.browser.PlatformSupport;
import core.LocalizedStrings;
import drawable.BackgroundFactory;
import ui.DisplayUtil;

/**
 * All the themes that ads come in.
 */
public final class AdThemes {

  public static final int[] layoutTypes = {3};
  /**
   * Fourteen palettes. Each row gives, in constructor order, gradientStart, gradientEnd,
   * textColor, borderColor, borderDarkColor, backgroundColor, accentColor and glowColor. Several
   * rows repeat gradientStart as gradientEnd, and PillStyle answers those by deriving a slightly
   * darker end colour.
   */
  public static final ColorScheme[] colorSchemes = {
    new ColorScheme(
        Color.DKGRAY,
        0xff111111,
        0xffeeeeee,
        0xff45bbd3,
        0xff3da6ba,
        Color.WHITE,
        Color.WHITE,
        0xff58a802),
    new ColorScheme(
        Color.WHITE,
        0xffeeeeee,
        0xff333333,
        0xff45bbd3,
        0xff3da6ba,
        Color.WHITE,
        Color.WHITE,
        0xff58a802),
    new ColorScheme(
        0xffd8d8d8,
        0xffd8d8d8,
        0xff333333,
        0xff58a802,
        0xff58a802,
        Color.WHITE,
        Color.WHITE,
        0xff58a802),
    new ColorScheme(
        0xff363636,
        0xff363636,
        Color.WHITE,
        0xff0096d5,
        0xff0096d5,
        Color.TRANSPARENT,
        Color.WHITE,
        0xffff6e03),
    new ColorScheme(
        0xff0096d5,
        0xff0096d5,
        Color.WHITE,
        0xffd55500,
        0xffd55500,
        Color.WHITE,
        Color.WHITE,
        0xff58a802),
    new ColorScheme(
        Color.WHITE,
        Color.WHITE,
        Color.BLACK,
        0xff58a802,
        0xff58a802,
        Color.WHITE,
        Color.WHITE,
        0xffff6e03),
    new ColorScheme(
        0xffff7a00,
        0xffdf6c02,
        Color.WHITE,
        0xffe1004c,
        0xffe1004c,
        Color.WHITE,
        Color.WHITE,
        0xffffca00),
    new ColorScheme(
        0xffa66f00,
        0xffbf8f30,
        Color.WHITE,
        0xffffaa00,
        0xffffaa00,
        Color.WHITE,
        Color.WHITE,
        0xffffd073),
    new ColorScheme(
        0xffa60c00,
        0xffbf3a30,
        Color.WHITE,
        0xffff1300,
        0xffff1300,
        Color.WHITE,
        Color.WHITE,
        0xffc15a52),
    new ColorScheme(
        0xff007f16,
        0xff259238,
        Color.WHITE,
        0xff0d6e1e,
        0xff0d6e1e,
        Color.WHITE,
        Color.WHITE,
        0xff38e156),
    new ColorScheme(
        0xff1744a2,
        0xff2c4478,
        Color.WHITE,
        0xff072667,
        0xff072667,
        Color.WHITE,
        Color.WHITE,
        0xff6687cd),
    new ColorScheme(
        0xff430567,
        0xff5a2878,
        Color.WHITE,
        0xff6c10a2,
        0xff6c10a2,
        Color.WHITE,
        Color.WHITE,
        0xffa460cd),
    new ColorScheme(
        0xffe5e5e5,
        0xffc8c7c7,
        0xff424142,
        Color.WHITE,
        Color.WHITE,
        Color.WHITE,
        0xff424142,
        0xffcecece),
    new ColorScheme(
        Color.WHITE,
        Color.WHITE,
        0xff424142,
        0xfff2efe5,
        0xfff2efe5,
        0xffb9aa99,
        0xff424142,
        0xffe6e2d4),
  };

  /**
   * A TypefaceStyle row gives the typeface, the button's share of the row width, the corner radius
   * and the stroke width. The default-typeface row gives the button a third of the width with
   * radius and stroke 1; the serif row gives it 3/10 with radius 0.5 and stroke 1.5, all before
   * scaling.
   */
  public static final AdStyle[] styles = new AdStyle[] {
      new TypefaceStyle(Typeface.DEFAULT, 1 / 3f, 1, 1),
      new TypefaceStyle(Typeface.SERIF, 3 / 10f, 0.5f, 1.5f),
      new GlowStyle(),
      new PillStyle(),
  };
  /**
   * These shared instances hold no per-ad state; each createView call builds fresh views, so one
   * instance serves every ad.
   */
  public static final CardStyle cardStyle = new CardStyle();
  public static final PortraitTemplate portraitTemplate = new PortraitTemplate();

  /**
   * Keeps two thirds of each colour channel, rounded down, and forces alpha to 0xff. A channel of
   * 0x90 becomes 0x60. Each product is masked after the division because dividing a shifted
   * channel leaves bits in the lower channels: 0x010000 * 2 / 3 is 0xaaaa before the mask.
   */
  public static int darken(int color) {
    return 0xff000000 | ((color & 0xff0000) * 2 / 3) & 0xff0000
        | ((color & 0x00ff00) * 2 / 3) & 0x00ff00
        | ((color & 0x0000ff) * 2 / 3) & 0x0000ff;
  }

  /**
   * Button style.
   */
  public interface AdStyle {
    /**
     * Builds a complete view for one text ad, sizing everything from data.width and data.height
     * through computeScale.
     */
    View createView(Context context, TextAdData data);
  }

  /**
   * Button style that uses the given typeface.
   */
  public static final class TypefaceStyle implements AdStyle {
    public final Typeface typeface;
    /**
     * This is the fraction of the row's weight given to the button; the body gets 1 - textWeight.
     */
    public final float textWeight;
    /**
     * Scaled with ds.scaleFloat, so it grows with both the ad scale and the display density.
     */
    public final float cornerRadius;
    public final float strokeWidth;

    public TypefaceStyle(final Typeface typeface, final float textWeight, final float cornerRadius,
        final float strokeWidth) {
      this.typeface = typeface;
      this.textWeight = textWeight;
      this.cornerRadius = cornerRadius;
      this.strokeWidth = strokeWidth;
    }

    @Override
    public final View createView(final Context context, TextAdData data) {
      // Scales against a 320 x 50 dp base. A 640 x 100 pixel ad at DisplayUtil.density 2 gives a
      // scale of 1, so every dp size below stays as written.
      DensityScale ds = data.computeScale(320, 50);
      int pr = ds.dpToPixels(4);
      int p = ds.dpToPixels(8);

      AutoSizeTextView body = new AutoSizeTextView(context);
      body.setMaxLines(2);
      body.setText(data.body);
      body.setTypeface(typeface);
      body.setTextSize(13 * ds.density);
      body.setTextColor(data.colorScheme.textColor);
      body.setGravity(Gravity.CENTER_VERTICAL);
      // A width of 0 plus a weight makes the row split its width by weight alone. With textWeight
      // 1/3 the body gets two thirds of the space left after margins.
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(0, MATCH_PARENT);
      bodyParams.weight = 1 - textWeight;
      bodyParams.leftMargin = p;
      bodyParams.rightMargin = p;

      // Both button views get the same background, text and listener, so the hover copy matches
      // the visible button when TextSwapClick first lays it on top. Only btnNormal is added to the
      // row here.
      AutoSizeTextView btnNormal = new AutoSizeTextView(context);
      TextView btnHover = new TextView(context);
      applyTextStyle(btnNormal, data, ds, pr);
      applyTextStyle(btnHover, data, ds, pr);

      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, MATCH_PARENT);
      // On tall ads this caps the button at 70 scaled dp. Otherwise MATCH_PARENT lets it fill the
      // row's height inside the vertical padding.
      if (data.height > ds.dpToPixels(70)) {
        btnParams.height = ds.dpToPixels(70);
      }
      btnParams.weight = textWeight;
      btnParams.rightMargin = pr;
      btnParams.gravity = Gravity.CENTER_VERTICAL;

      GradientDrawable background = new GradientDrawable(
          GradientDrawable.Orientation.TOP_BOTTOM,
          new int[] {
              data.colorScheme.gradientStart,
              data.colorScheme.gradientEnd,
          });

      LinearLayout ll = new LinearLayout(context);
      ll.setOrientation(LinearLayout.HORIZONTAL);
      PlatformSupport.getInstance().setBackground(ll, background);
      ll.addView(body, bodyParams);
      ll.addView(btnNormal, btnParams);
      ll.setPadding(0, pr, 0, pr);

      // The wrapper's click on the row starts the overlay swap. The button keeps the ad click
      // listener set by styleButton.
      return wrapWithOverlay(ll, btnNormal, btnHover);
    }

    /**
     * The border colours and fill come from the scheme. The stroke is converted from dp with the
     * ad scale, and the radius is scaled to raw pixels.
     */
    public final void applyTextStyle(TextView button, TextAdData data, DensityScale ds, int pr) {
      Drawable normalBackground = BackgroundFactory.createBackground(
          data.colorScheme.borderColor, data.colorScheme.borderDarkColor,
          data.colorScheme.backgroundColor, ds.dpToPixels(strokeWidth), ds.scaleFloat(cornerRadius)
      );
      PlatformSupport.getInstance().setBackground(button, normalBackground);

      styleButton(button, data);
      button.setTextSize(13 * ds.density);
      // pr is passed in by the caller, so the button's padding matches the row's vertical padding.
      button.setPadding(pr, pr, pr, pr);
    }
  }

  /**
   * AdStyle that makes the border look fuzzy.
   */
  public static final class GlowStyle implements AdStyle {
    @Override
    public final View createView(final Context context, TextAdData data) {
      DensityScale ds = data.computeScale(320, 50);
      int pr = ds.dpToPixels(4);
      int p = ds.dpToPixels(10);

      // The chevron is half the ad height tall, and textSeparation spans two offsets plus the
      // chevron. A height of 50 px with a 16 px offset gives triangleSize 25 and textSeparation
      // 57.
      int height = data.height;
      int triangleSize = height / 2;
      int triangleOffset = ds.dpToPixels(16);
      int textSeparation = triangleOffset * 2 + triangleSize;

      AutoSizeTextView body = new AutoSizeTextView(context);
      body.setMaxLines(2);
      body.setText(data.body);
      body.setTextSize(13 * ds.density);
      body.setTextColor(data.colorScheme.textColor);
      body.setTypeface(Typeface.SERIF);
      body.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(0, MATCH_PARENT);
      bodyParams.weight = 2;
      // The left margin clears the chevron drawn near the left edge. The button's right margin
      // copies it to clear the second chevron at the right edge.
      bodyParams.leftMargin = p + triangleOffset;
      bodyParams.rightMargin = pr;

      AutoSizeTextView btnNormal = new AutoSizeTextView(context);
      TextView btnHover = new TextView(context);
      applyTextStyle(btnNormal, data, ds, pr);
      applyTextStyle(btnHover, data, ds, pr);

      // WRAP_CONTENT height lets the button's padding and 40-dp minimum height set its size,
      // centred vertically in the row.
      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
      btnParams.weight = 1;
      btnParams.rightMargin = bodyParams.leftMargin;
      btnParams.gravity = Gravity.CENTER_VERTICAL;

      // The chevron layer draws over the gradient. Its arguments map triangleOffset to the stroke
      // width and p to the x position of the tip.
      Drawable[] layers = {
          new GradientDrawable(
              GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
              data.colorScheme.gradientStart, data.colorScheme.gradientEnd,
          }),
          new ChevronDrawable(data, triangleOffset, p, textSeparation, triangleSize),
      };
      LayerDrawable background = new LayerDrawable(layers);

      LinearLayout ll = new LinearLayout(context);
      ll.setOrientation(LinearLayout.HORIZONTAL);
      PlatformSupport.getInstance().setBackground(ll, background);
      ll.setPadding(0, pr, 0, pr);
      ll.addView(body, bodyParams);
      ll.addView(btnNormal, btnParams);

      return wrapWithOverlay(ll, btnNormal, btnHover);
    }

    public static void applyTextStyle(TextView button, TextAdData data, DensityScale ds, int pr) {
      // The padding must cover the shadow inset plus pr so the text stays inside the border. With
      // pr and shadowSize both 4 px, the text sits 8 px in from each edge.
      float radius = ds.scaleFloat(0.5f);
      int shadowSize = ds.dpToPixels(4);
      int linePlusShadow = pr + shadowSize;

      Drawable border = BackgroundFactory.createBackground(
          data.colorScheme.borderColor, data.colorScheme.borderDarkColor,
          data.colorScheme.backgroundColor, ds.dpToPixels(1.4f), radius
      );
      // A PaintDrawable's paint takes an OUTER blur, which draws only outside the shape's edge,
      // here in half-transparent black.
      ShapeDrawable shadow = new PaintDrawable();
      shadow.getPaint().setMaskFilter(
          new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.OUTER)
      );
      shadow.getPaint().setColor(0x80000000);
      // The shadow lies below the border so its outer blur shows around it.
      Drawable[] buttonLayers = {shadow, border};
      // Insetting both layers by shadowSize leaves room inside the view's bounds for the outer
      // blur to show.
      InsetDrawable normalBackground = new InsetDrawable(
          new LayerDrawable(buttonLayers), shadowSize
      );
      PlatformSupport.getInstance().setBackground(button, normalBackground);

      styleButton(button, data);
      button.setTextSize(13 * ds.density);
      button.setPadding(linePlusShadow, linePlusShadow, linePlusShadow, linePlusShadow);
      button.setMinHeight(ds.dpToPixels(40));
    }
  }

  /**
   * AdStyle for which a light curve is drawn behind the button text.
   */
  public static final class PillStyle implements AdStyle {
    @Override
    public final View createView(final Context context, TextAdData data) {
      DensityScale ds = data.computeScale(320, 50);
      int pr = ds.dpToPixels(2);
      int pm = ds.dpToPixels(4);

      int buttonWidth = ds.dpToPixels(80);
      // This vertical padding centres an 80-dp-tall block. A 200 px ad with buttonWidth 80 px gets
      // 60 px on each side, while a 50 px ad gets -15, which is raised to pm.
      int ypadding = ((data.height - buttonWidth) / 2);
      if (ypadding < pm) {
        ypadding = pm;
      }

      AutoSizeTextView body = new AutoSizeTextView(context);
      body.setMaxLines(1);
      body.setText(data.body);
      body.setTextSize(13 * ds.density);
      body.setTextColor(data.colorScheme.textColor);
      body.setGravity(Gravity.CENTER_HORIZONTAL);
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(MATCH_PARENT,
          WRAP_CONTENT);
      bodyParams.bottomMargin = pr;

      AutoSizeTextView btnNormal = new AutoSizeTextView(context);
      TextView btnHover = new TextView(context);
      applyTextStyle(btnNormal, data, ds);
      applyTextStyle(btnHover, data, ds);

      // Zero height with weight 1 makes the button take all the vertical space left after the
      // single-line body.
      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
          0);
      btnParams.weight = 1;
      btnParams.gravity = Gravity.CENTER_HORIZONTAL;

      int gradientEnd = data.colorScheme.gradientEnd;
      int gradientStart = data.colorScheme.gradientStart;
      // For a flat gradient, each channel of the end colour is scaled to 95 percent and masked
      // back into its own byte, keeping the start colour's alpha. For example, 0xff363636 becomes
      // 0xff333333.
      if (gradientEnd == gradientStart) {
        gradientEnd = ((int) (0.95 * (gradientStart & 0xff0000))) & 0x00ff0000
            | ((int) (0.95 * (gradientStart & 0x00ff00))) & 0x0000ff00
            | ((int) (0.95 * (gradientStart & 0x0000ff))) & 0x000000ff
            | gradientStart & 0xff000000;
      }
      // gradientStart is passed unchanged, together with the possibly darkened end.
      // CurveBackground then paints glowColor under a curve on top of the gradient.
      Drawable background = new CurveBackground(
          data.colorScheme.gradientStart,
          gradientEnd,
          data, ds);

      LinearLayout ll = new LinearLayout(context);
      ll.setGravity(Gravity.CENTER);
      ll.setOrientation(LinearLayout.VERTICAL);
      PlatformSupport.getInstance().setBackground(ll, background);
      ll.setPadding(pm, ypadding, pm, ypadding);
      ll.addView(body, bodyParams);
      ll.addView(btnNormal, btnParams);

      return wrapWithOverlay(ll, btnNormal, btnHover);
    }

    public static void applyTextStyle(TextView button, TextAdData data, DensityScale ds) {
      Drawable normalBackground = BackgroundFactory.createBackground(
          data.colorScheme.borderColor, data.colorScheme.borderDarkColor,
          data.colorScheme.backgroundColor, ds.dpToPixels(1), ds.scaleFloat(0.5f)
      );
      PlatformSupport.getInstance().setBackground(button, normalBackground);

      styleButton(button, data);
      // Smaller 12-unit text and a 96-dp minimum width keep the pill button wider than a short
      // label.
      button.setTextSize(12 * ds.density);
      button.setPadding(ds.dpToPixels(8), ds.dpToPixels(4), ds.dpToPixels(8), ds.dpToPixels(4));
      button.setMinWidth(ds.dpToPixels(96));
    }
  }

  /**
   * Button style that looks like a card.
   */
  public static final class CardStyle implements AdStyle {

    @Override
    public final View createView(final Context context, TextAdData data) {
      // The card base is 100 x 200 dp, so the scale comes from whichever side is relatively
      // smaller.
      DensityScale ds = data.computeScale(100, 200);
      int pr = ds.dpToPixels(4);

      AutoSizeTextView body = new AutoSizeTextView(context);
      body.setText(data.body);
      // The 90-dp threshold is not scaled. Ads wider than it show at most 4 body lines, and
      // narrower ones show 5.
      body.setMaxLines(data.width > DisplayUtil.dpToPx(90)
          ? 4 : 5);
      body.setTypeface(Typeface.SANS_SERIF);
      body.setTextSize(16 * ds.density);
      body.setTextColor(data.colorScheme.textColor);
      body.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(MATCH_PARENT,
          WRAP_CONTENT);
      bodyParams.leftMargin = pr;
      bodyParams.rightMargin = pr;
      bodyParams.bottomMargin = ds.dpToPixels(20);

      AutoSizeTextView btnNormal = new AutoSizeTextView(context);
      TextView btnHover = new TextView(context);
      applyTextStyle(btnNormal, data, ds);
      applyTextStyle(btnHover, data, ds);
      // Only the overlay copy may wrap to 3 lines; styleButton has just set 2 on both copies.
      btnHover.setMaxLines(3);

      LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(MATCH_PARENT,
          WRAP_CONTENT);
      btnParams.gravity = Gravity.CENTER;
      btnParams.leftMargin = pr;
      btnParams.rightMargin = pr;

      int width = data.width;
      ColorScheme colorScheme = data.colorScheme;
      // CaretDrawable receives caretAngle as its shadowDepth. At 1:1 pixels, a card 100 wide gets
      // a 40-px stroke with its tip at x 50, plus a copy pushed down by the height plus 33.
      int caretStrokeWidth = ds.dpToPixels(40);
      int caretWidth = width / 2;
      int caretOffsetFromBottom = -ds.dpToPixels(7);
      int caretHeight = ds.dpToPixels(40);
      int caretAngle = ds.dpToPixels(33);
      CaretDrawable caretDrawable = new CaretDrawable(colorScheme, caretStrokeWidth, caretHeight,
          caretWidth, caretOffsetFromBottom, width, caretAngle);

      GradientDrawable gradientDrawable = new GradientDrawable(
          GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
          colorScheme.gradientStart,
          colorScheme.gradientEnd,
      });

      Drawable[] layers = {gradientDrawable, caretDrawable};
      LayerDrawable background = new LayerDrawable(layers);

      LinearLayout ll = new LinearLayout(context);
      ll.setGravity(Gravity.CENTER);
      ll.setOrientation(LinearLayout.VERTICAL);
      PlatformSupport.getInstance().setBackground(ll, background);
      ll.addView(body, bodyParams);
      ll.addView(btnNormal, btnParams);

      return wrapWithOverlay(ll, btnNormal, btnHover);
    }

    /**
     * The border uses a 2-dp stroke and square corners; the other styles pass a non-zero radius.
     */
    public static void applyTextStyle(TextView textView, TextAdData data, DensityScale ds) {
      Drawable background = BackgroundFactory.createBackground(
          data.colorScheme.borderColor, data.colorScheme.borderDarkColor,
          data.colorScheme.backgroundColor, ds.dpToPixels(2), 0
      );
      PlatformSupport.getInstance().setBackground(textView, background);

      styleButton(textView, data);
      textView.setTextSize(13 * ds.density);

      int pr = ds.dpToPixels(4);
      int pm = ds.dpToPixels(8);
      textView.setPadding(pr, pm, pr, pm);
    }
  }

  /**
   * Sets up the text, color, typeface and click listener of a button.
   */
  public static void styleButton(TextView button, TextAdData data) {
    button.setMaxLines(2);
    button.setGravity(Gravity.CENTER);
    button.setTextColor(data.colorScheme.accentColor);
    button.setText(data.label);
    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    button.setOnClickListener(data.clickListener);
  }

  /**
   * A single ad with all the trimmings.
   */
  public static final class AdContent {
    public final String title;
    public final String body;
    public final String iconUrl;
    public final View.OnClickListener clickListener;

    public AdContent(String title, String body, String iconUrl,
        View.OnClickListener clickListener) {
      this.title = title;
      this.body = body;
      this.iconUrl = iconUrl;
      this.clickListener = clickListener;
    }
  }

  /**
   * An ad shown from its content and an image.
   */
  public static final class ImageAdData extends AdSpec {
    public final AdContent content;
    public final String imageUrl;

    public ImageAdData(AdContent content, String imageUrl, ColorScheme colorScheme, int width,
        int height) {
      super(width, height, colorScheme);
      this.content = content;
      this.imageUrl = imageUrl;
    }
  }

  /**
   * An ad for which we draw text.
   */
  public static final class TextAdData extends AdSpec {
    public final String body;
    public final String label;
    /**
     * styleButton attaches this listener to the button views, not to the row.
     */
    public final View.OnClickListener clickListener;

    public TextAdData(String body, String label, ColorScheme colorScheme, int width, int height,
        View.OnClickListener clickListener) {
      super(width, height, colorScheme);
      this.body = body;
      this.label = label;
      this.clickListener = clickListener;
    }
  }

  /**
   * Util class that converts density-independent pixels into system pixels.
   */
  public static final class DensityScale {
    /**
     * This is the ad scale factor from computeScale; it multiplies dp values before the density
     * conversion.
     */
    public float density;

    public DensityScale(float density) {
      this.density = density;
    }

    /**
     * Returns raw pixels: value times the ad scale times DisplayUtil.density. For example, 0.5 at
     * scale 1.5 and density 2 gives 1.5 px, kept as a float for radii.
     */
    public final float scaleFloat(float value) {
      return value * density * DisplayUtil.density;
    }

    /**
     * Multiplies the dp value by the ad scale, then converts it with DisplayUtil.dpToPx.
     */
    public final int dpToPixels(float pixels) {
      return DisplayUtil.dpToPx(pixels * density);
    }
  }

  /**
   * Information about the space the ad has.
   */
  public abstract static class AdSpec {
    /**
     * computeScale compares width and height with dp base sizes multiplied by DisplayUtil.density,
     * so they are taken in pixels.
     */
    public final int width;
    public final int height;
    public final ColorScheme colorScheme;

    public AdSpec(int width, int height, ColorScheme colorScheme) {
      this.width = width;
      this.height = height;
      this.colorScheme = colorScheme;
    }

    /**
     * Takes the smaller of the width and height ratios so the layout fits both ways. A 960 x 100
     * px ad at density 2 against 320 x 50 gives min(1.5, 1) = 1. A zero width or height would give
     * 0 and is replaced by 1 so that sizes do not collapse to zero.
     */
    public final DensityScale computeScale(int baseWidth, int baseHeight) {
      float density = DisplayUtil.density;
      float d = Math.min(width / (float) (baseWidth * density),
          height / (float) (baseHeight * density));
      if (d == 0) {
        d = 1;
      }
      return new DensityScale(d);
    }
  }

  /**
   * The set of colors to use when drawing the ads.
   */
  public static final class ColorScheme {
    public int gradientStart;
    public int gradientEnd;
    public int textColor;
    public int borderColor;
    public int borderDarkColor;
    public int backgroundColor;
    public int accentColor;
    /**
     * Among the shown code, only CurveBackground, used by PillStyle, reads glowColor.
     */
    public int glowColor;

    public ColorScheme(int gradientStart, int gradientEnd, int textColor,
        int borderColor, int borderDarkColor,
        int backgroundColor, int accentColor, int glowColor) {
      this.gradientStart = gradientStart;
      this.gradientEnd = gradientEnd;
      this.textColor = textColor;
      this.borderColor = borderColor;
      this.borderDarkColor = borderDarkColor;
      this.backgroundColor = backgroundColor;
      this.accentColor = accentColor;
      this.glowColor = glowColor;
    }

    /**
     * This fixed palette is used by BannerTemplate and DownloadBannerTemplate in place of the ad's
     * own scheme.
     */
    public ColorScheme() {
      gradientStart = 0xff232323;
      gradientEnd = 0xff333333;
      textColor = Color.WHITE;
      borderColor = 0xff2066df;
      borderDarkColor = 0xff2066df;
      backgroundColor = 0xff2670e8;
      accentColor = Color.WHITE;
    }
  }

  /**
   * The template that transforms the ad data into a view.
   */
  public abstract static class Template {
    /**
     * True for IconBannerTemplate and PortraitTemplate, the templates that read
     * adData.colorScheme. The other three build from the default ColorScheme or use no colours.
     */
    public final boolean usesColorScheme;

    public Template(boolean usesColorScheme) {
      this.usesColorScheme = usesColorScheme;
    }

    public abstract View createView(Context context, ImageAdData data);
  }

  public static final class ImageTemplate extends Template {

    public ImageTemplate() {
      super(false);
    }

    @Override
    public final View createView(Context context, ImageAdData adData) {
      ImageView view = new ImageView(context);
      ImageDownloader downloader = ImageDownloader.getInstance();
      String imageUrl = adData.imageUrl;
      // The click listener is set by the callback, so the image stays unclickable until the
      // downloader delivers. load runs while holding the downloader's monitor.
      ImageClickCallback callback = new ImageClickCallback(view, adData);
      synchronized (downloader) {
        downloader.load(view, imageUrl, callback);
      }
      return view;
    }
  }

  public static final class BannerTemplate extends Template {
    public BannerTemplate() {
      super(false);
    }

    @Override
    public final View createView(Context context, ImageAdData adData) {
      DensityScale ds = adData.computeScale(320, 50);
      ColorScheme cs = new ColorScheme();
      int rowWidth = ds.dpToPixels(50);
      int iconPadding = ds.dpToPixels(12);
      ShapeDrawable arrowIcon = createArrowIcon(cs.accentColor, ds);
      ShapeDrawable background = new ShapeDrawable(new RectShape());
      // Each ShapeDrawable gets its five-stop vertical gradient from a factory that rebuilds the
      // shader for every new size. The dark one goes behind the button, and the light one fills
      // the banner.
      background.setShaderFactory(new DarkGradientFactory());
      Drawable buttonBackground = BackgroundFactory.wrap(background);
      ShapeDrawable shadowBackground = new ShapeDrawable(new RectShape());
      shadowBackground.setShaderFactory(new LightGradientFactory());
      // This gives a bold title and 12-dp icon padding with no collapse offset, so the arrow
      // button spans the full banner height.
      return buildBannerLayout(context, adData, ds, cs, arrowIcon, buttonBackground,
          rowWidth, iconPadding, 0, false, true, shadowBackground);
    }
  }

  public static final class DownloadBannerTemplate extends Template {
    public DownloadBannerTemplate() {
      super(false);
    }

    @Override
    public final View createView(Context context, ImageAdData adData) {
      DensityScale ds = adData.computeScale(320, 50);
      ColorScheme cs = new ColorScheme();
      int rowWidth = ds.dpToPixels(50);
      int iconPadding = ds.dpToPixels(4);
      int collapseOffset = ds.dpToPixels(4);
      int iconColor = cs.accentColor;
      // A downward arrow.
      Path path = new Path();
      path.moveTo(14, 7);
      path.lineTo(23, 7);
      path.lineTo(23, 19);
      path.lineTo(29, 19);
      path.lineTo(19, 30);
      path.lineTo(9, 19);
      path.lineTo(14, 19);
      path.close();
      // The path coordinates lie on a 38-unit square that PathShape stretches to the drawable's
      // bounds. The intrinsic size is 48 scaled dp.
      ShapeDrawable arrowIcon = new ShapeDrawable(new PathShape(path, 38, 38));
      arrowIcon.setIntrinsicHeight(ds.dpToPixels(48));
      arrowIcon.setIntrinsicWidth(ds.dpToPixels(48));
      arrowIcon.getPaint().setColor(iconColor);
      // The button is filled with the dark border colour, with each channel cut to two thirds by
      // darken.
      Drawable buttonBackground = BackgroundFactory.createBackground(
          cs.borderColor, cs.borderDarkColor,
          darken(cs.borderDarkColor), ds.dpToPixels(1), 0);
      // languageSpecificString true selects smaller text and two description lines. A
      // collapseOffset of 4 dp shrinks the button on each side and lets it wrap its height.
      return buildBannerLayout(context, adData, ds, cs, arrowIcon, buttonBackground,
          rowWidth, iconPadding, collapseOffset, true, true,
          new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
              cs.gradientStart, cs.gradientEnd,
          }));
    }
  }

  public static final class IconBannerTemplate extends Template {
    public IconBannerTemplate() {
      super(true);
    }

    @Override
    public final View createView(Context context, ImageAdData adData) {
      DensityScale ds = adData.computeScale(320, 50);
      ColorScheme cs = adData.colorScheme;
      // Reserves a wider 60-dp column for the button. Unlike the other banners, it keeps the title
      // at regular weight.
      int rowWidth = ds.dpToPixels(60);
      int iconPadding = ds.dpToPixels(12);
      ShapeDrawable arrowIcon = createArrowIcon(cs.accentColor, ds);
      Drawable buttonBackground = BackgroundFactory.createBackground(
          cs.borderColor, cs.borderDarkColor,
          darken(cs.borderDarkColor), ds.dpToPixels(1), 0);
      return buildBannerLayout(context, adData, ds, cs, arrowIcon, buttonBackground,
          rowWidth, iconPadding, 0, false, false,
          new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
              cs.gradientStart, cs.gradientEnd,
          }));
    }
  }

  public static final class PortraitTemplate extends Template {

    public PortraitTemplate() {
      super(true);
    }

    @Override
    public final View createView(Context context, ImageAdData adData) {
      DensityScale ds = adData.computeScale(100, 200);
      int pr = ds.dpToPixels(4);
      int pl = ds.dpToPixels(8);

      ImageView image = new ImageView(context);
      ImageDownloader.getInstance().loadView(image, adData.content.iconUrl);
      // The image side is the least of a third of the height, half the width and an unscaled 50
      // dp. A 100 x 240 px ad gives min(80, 50, dpToPx(50)).
      int imageSize = Math.min(
          adData.height / 3,
          Math.min(adData.width / 2, DisplayUtil.dpToPx(50)));
      LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
      imageParams.leftMargin = pr;
      imageParams.rightMargin = pr;
      imageParams.topMargin = pr;
      imageParams.bottomMargin = ds.dpToPixels(16);

      AutoSizeTextView title = new AutoSizeTextView(context);
      title.setText(adData.content.title);
      int titleRows = adData.width >
          DisplayUtil.dpToPx(90) ? 4 : 5;
      title.setMaxLines(titleRows);
      title.setTypeface(Typeface.SANS_SERIF);
      title.setTextSize(16 * ds.density);
      title.setTextColor(adData.colorScheme.textColor);
      title.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(MATCH_PARENT,
          WRAP_CONTENT);
      titleParams.leftMargin = pr;
      titleParams.rightMargin = pr;
      titleParams.bottomMargin = pl;
      // Weight 1 lets the title take the height left between the image and the 60-dp button strip.
      titleParams.weight = 1;

      ColorScheme cs = adData.colorScheme;
      int parentMargin = ds.dpToPixels(8);
      ImageView buttonView = new ImageView(context);
      buttonView.setImageDrawable(createArrowIcon(cs.accentColor, ds));
      buttonView.setPadding(parentMargin, parentMargin, parentMargin, parentMargin);
      Drawable buttonBackground = BackgroundFactory.createBackground(
          cs.borderColor, cs.borderDarkColor,
          darken(cs.borderDarkColor), ds.dpToPixels(1), 0);
      PlatformSupport.getInstance().setBackground(buttonView, buttonBackground);
      buttonView.setOnClickListener(adData.content.clickListener);
      // The arrow button fills its frame minus these margins. MarginToggleClick later animates
      // these margins to zero and back.
      FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
          MATCH_PARENT, MATCH_PARENT);
      buttonParams.gravity = Gravity.BOTTOM;
      buttonParams.setMargins(pr, pl, pr, pr);

      FrameLayout fl = new FrameLayout(context);
      fl.addView(buttonView, buttonParams);

      int height = ds.dpToPixels(60);
      LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(
          MATCH_PARENT, height);
      flParams.gravity = Gravity.BOTTOM;

      GradientDrawable background = new GradientDrawable(
          GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
          adData.colorScheme.gradientStart,
          adData.colorScheme.gradientEnd,
      });

      LinearLayout ll = new LinearLayout(context);
      ll.setGravity(Gravity.CENTER);
      ll.setOrientation(LinearLayout.VERTICAL);
      PlatformSupport.getInstance().setBackground(ll, background);
      ll.addView(image, imageParams);
      ll.addView(title, titleParams);
      ll.addView(fl, flParams);

      // These are read after addView has attached buttonParams to buttonView, and
      // MarginToggleClick restores them. The cast holds because FrameLayout.LayoutParams extends
      // MarginLayoutParams.
      ViewGroup.MarginLayoutParams currentLayoutParams =
          (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
      int origLeft = currentLayoutParams.leftMargin;
      int origRight = currentLayoutParams.rightMargin;
      int origTop = currentLayoutParams.topMargin;
      int origBottom = currentLayoutParams.bottomMargin;
      ViewAnimator animator = new ViewAnimator();
      // A click on the card toggles the button's margins. The button itself keeps the ad listener
      // set above.
      ll.setOnClickListener(new MarginToggleClick(
          buttonView, animator, origLeft, origTop, origRight, origBottom));
      return ll;
    }
  }

  /**
   * rowWidth is the right-hand column kept for the button, and iconPadding pads the arrow inside
   * it. collapseOffset insets the button on every side, and languageSpecificString picks smaller
   * text. bold sets the title weight, and background fills the whole banner.
   */
  public static View buildBannerLayout(Context context, ImageAdData adData, DensityScale ds,
      ColorScheme cs, Drawable arrowIcon, Drawable buttonBackground, int rowWidth, int iconPadding,
      int collapseOffset, boolean languageSpecificString, boolean bold, Drawable background) {
    int pr = ds.dpToPixels(4);
    int pl = ds.dpToPixels(8);

    int iconSize = ds.dpToPixels(42);
    ImageView iconView = new ImageView(context);
    ImageDownloader.getInstance().loadView(iconView, adData.content.iconUrl);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
    iconParams.gravity = Gravity.CENTER_VERTICAL;
    iconParams.rightMargin = pl;

    AutoSizeTextView titleView = new AutoSizeTextView(context);
    titleView.setMaxLines(1);
    if (bold) {
      titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
    }
    titleView.setText(adData.content.title);
    titleView.setTextSize((languageSpecificString ? 13 : 16) * ds.density);
    titleView.setTextColor(cs.textColor);
    AutoSizeTextView descriptionView = new AutoSizeTextView(context);
    descriptionView.setMaxLines(languageSpecificString ? 2 : 1);
    descriptionView.setText(adData.content.body);
    descriptionView.setTextSize((languageSpecificString ? 10 : 13) * ds.density);
    descriptionView.setTextColor(cs.textColor);

    LinearLayout innerLayout = new LinearLayout(context);
    innerLayout.setOrientation(LinearLayout.VERTICAL);
    innerLayout.addView(titleView);
    innerLayout.addView(descriptionView);

    LinearLayout.LayoutParams innerParams =
        new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    innerParams.gravity = Gravity.CENTER_VERTICAL;

    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setPadding(pr, pr, pr, pr);
    layout.addView(iconView, iconParams);
    layout.addView(innerLayout, innerParams);

    RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
        MATCH_PARENT);
    // The right margin keeps the icon and text clear of the button column, which the
    // RelativeLayout aligns to the right edge.
    bodyParams.rightMargin = rowWidth;

    // The button shrinks by the offset on both sides. With rowWidth 50 and collapseOffset 4 at 1:1
    // pixels, it is 42 x 42.
    int collapseButtonWidth = rowWidth - collapseOffset * 2;
    int collapseButtonHeight = ds.dpToPixels(50) - collapseOffset * 2;
    String lang = context.getResources().getConfiguration().locale.getLanguage();
    TextView collapsedText = new TextView(context);
    collapsedText.setText(LocalizedStrings.get(DefaultBanner.LABEL_TEXT, lang));
    collapsedText.setTextSize(16 * ds.density);
    collapsedText.setTextColor(cs.accentColor);
    collapsedText.setMaxLines(1);
    // The localized label starts hidden. Clicks on the body expand or collapse it beside the arrow
    // through ExpandCollapseClick.
    collapsedText.setVisibility(View.GONE);
    collapsedText.setPadding(ds.dpToPixels(16), 0, ds.dpToPixels(8), 0);

    ImageView collapseButton = new ImageView(context);
    collapseButton.setImageDrawable(arrowIcon);
    collapseButton.setPadding(
        iconPadding, iconPadding, iconPadding, iconPadding);
    collapseButton.setLayoutParams(new LinearLayout.LayoutParams(
        collapseButtonWidth, collapseButtonHeight));

    LinearLayout collapseLayout = new LinearLayout(context);
    collapseLayout.setOrientation(LinearLayout.HORIZONTAL);
    collapseLayout.setGravity(Gravity.CENTER_VERTICAL);
    collapseLayout.addView(collapsedText);
    collapseLayout.addView(collapseButton);

    ViewAnimator animator = new ViewAnimator();
    layout.setOnClickListener(new ExpandCollapseClick(collapsedText, animator));
    // Only the button group fires the ad's click; a click on the body only toggles the label.
    collapseLayout.setOnClickListener(adData.content.clickListener);

    PlatformSupport.getInstance().setBackground(collapseLayout, buttonBackground);
    RelativeLayout.LayoutParams collapseParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
        collapseOffset > 0 ? WRAP_CONTENT
            : MATCH_PARENT);
    collapseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    collapseParams.addRule(RelativeLayout.CENTER_VERTICAL);
    collapseParams.leftMargin = collapseOffset;
    collapseParams.rightMargin = collapseOffset;
    RelativeLayout layoutChooser = new RelativeLayout(context);
    PlatformSupport.getInstance().setBackground(layoutChooser, background);
    layoutChooser.addView(layout, bodyParams);
    layoutChooser.addView(collapseLayout, collapseParams);
    return layoutChooser;
  }

  /**
   * Creates the icon drawable used on the ad buttons.
   */
  public static ShapeDrawable createArrowIcon(int color, DensityScale ds) {
    // The path is drawn on an 88-unit square that PathShape scales to the drawable's bounds. The
    // inner arc uses a negative sweep, so it runs opposite to the outer arc.
    Path path = new Path();
    RectF shape = new RectF();
    path.moveTo(0, 24);
    shape.set(22, 2, 66, 46);
    path.arcTo(shape, 180, 180);
    path.moveTo(88, 24);
    shape.set(78, 78, 88, 88);
    path.arcTo(shape, 0, 90);
    shape.set(0, 78, 10, 88);
    path.arcTo(shape, 90, 90);
    path.lineTo(0, 24);
    path.close();
    shape.set(30, 10, 58, 38);
    path.arcTo(shape, 0, -180);
    path.close();
    path.moveTo(32, 40);
    path.lineTo(32, 73);
    path.lineTo(61, 56.5f);
    path.close();
    ShapeDrawable icon = new ShapeDrawable(new PathShape(path, 88, 88));
    // A null scale falls back to 44 dp at display density alone. Otherwise the ad scale is applied
    // as well.
    if (ds == null) {
      icon.setIntrinsicHeight(DisplayUtil.dpToPx(44));
      icon.setIntrinsicWidth(DisplayUtil.dpToPx(44));
    } else {
      icon.setIntrinsicHeight(ds.dpToPixels(44));
      icon.setIntrinsicWidth(ds.dpToPixels(44));
    }
    icon.getPaint().setColor(color);
    return icon;
  }

  /**
   * Puts the layout into a RelativeLayout; clicking the layout lays the overlay
   * view over the default view for a while.
   */
  public static RelativeLayout wrapWithOverlay(final LinearLayout ll,
      final TextView defaultView,
      final TextView overlayView) {
    // The overlay is not added here. TextSwapClick adds it to rl on click and RemoveViewListener
    // removes it, so between cycles rl holds only ll.
    RelativeLayout rl = new RelativeLayout(ll.getContext());
    rl.addView(ll, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    ViewAnimator animator = new ViewAnimator();
    ll.setOnClickListener(new TextSwapClick(overlayView, defaultView, rl, animator));
    return rl;
  }
}
