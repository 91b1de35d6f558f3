/*
 * Builds an alert bar holding a message and a close button, and pins it to the bottom of an
 * activity's content FrameLayout. It returns without doing anything if the activity is finishing,
 * if the content view is not a FrameLayout, or if a bar with the same tag is already attached. The
 * config's theme picks the colours. Each added bar is recorded by weak reference in the static
 * AlertSlider.slideViews list, and can slide in from below. It touches views, so it must run on
 * the UI thread.
 */
package app.ads.core;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import messages.AlertConfig;
import app.browser.PlatformSupport;
import ui.DisplayUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows the alert slider bar at the bottom of an activity.
 */
public final class SliderAlertTask implements Runnable {
  public final Activity activity;
  public final AlertConfig config;
  public final boolean animate;

  public SliderAlertTask(Activity activity, AlertConfig config, boolean animate) {
    this.activity = activity;
    this.config = config;
    this.animate = animate;
  }

  @Override
  public void run() {
    if (activity.isFinishing()) {
      return;
    }
    View content = activity.findViewById(android.R.id.content);
    // Only a FrameLayout root can host the bar with bottom gravity; any other root type ends the
    // run here.
    FrameLayout contentView = content instanceof FrameLayout ? (FrameLayout) content : null;
    if (contentView == null) {
      return;
    }

    // Only one slider bar per content view
    for (int i = 0; i < contentView.getChildCount(); i++) {
      // The tag check finds a bar added by an earlier run, because the bar below is given the same
      // tag string.
      Object tag = contentView.getChildAt(i).getTag();
      if (tag != null && tag.equals("appbrain.internal.AppAlertSliderManager")) {
        return;
      }
    }

    // Determine the colors
    int startColor;
    int endColor;
    int textColor;
    // Themes 0 and 1 use alpha 0xCC for a semi-transparent gradient. Any other theme value leaves
    // all three colours at 0, which in ARGB means fully transparent.
    switch (config.theme) {
      case 0:
        startColor = 0xCC000000;
        endColor = 0xCC444444;
        textColor = 0xFFFFFFFF;
        break;
      case 1:
        startColor = 0xCCFFFFFF;
        endColor = 0xCCBBBBBB;
        textColor = 0xFF000000;
        break;
      default:
        startColor = 0;
        endColor = 0;
        textColor = 0;
        break;
    }
    // A height of 50dp, converted to pixels, sets both the bar's minimum height and the close
    // button's width, so the close button is square.
    final int height = DisplayUtil.dpToPx(50f);

    TextView msgView = new TextView(activity);
    msgView.setPadding(DisplayUtil.dpToPx(16f), DisplayUtil.dpToPx(4f), DisplayUtil.dpToPx(16f),
        DisplayUtil.dpToPx(4f));
    msgView.setText(config.message);
    msgView.setTextColor(textColor);

    TextView closeView = new TextView(activity);
    closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
    closeView.setTextColor(textColor);
    PlatformSupport.getInstance().setBackground(closeView,
        AlertSlider.createBackground(0, endColor));
    closeView.setGravity(Gravity.CENTER);
    closeView.setText("\u00D7");
    closeView.setOnClickListener(new AlertSlider.CloseClickListener(config));

    final LinearLayout bar = new LinearLayout(activity);
    bar.setTag("appbrain.internal.AppAlertSliderManager");
    bar.setOrientation(LinearLayout.HORIZONTAL);

    PlatformSupport.getInstance()
        .setBackground(bar, AlertSlider.createBackground(startColor, endColor));
    bar.setBaselineAligned(false);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    bar.setMinimumHeight(height);
    // Zero width with weight 1 gives the message all the width the fixed-width close button leaves
    // free.
    bar.addView(msgView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
        1f));
    bar.addView(closeView, new LinearLayout.LayoutParams(height, LinearLayout.LayoutParams.MATCH_PARENT));
    // The bar gets a click listener only when the config has a click action; the close button
    // always has its own listener.
    if (config.hasClickAction()) {
      bar.setOnClickListener(new AlertSlider.ContentClickListener(config, activity));
    }

    FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    barLp.gravity = Gravity.BOTTOM;
    contentView.addView(bar, barLp);

    // The shared list is created lazily. The weak references let a removed bar be
    // garbage-collected.
    if (AlertSlider.slideViews == null) {
      AlertSlider.slideViews = new ArrayList<>();
    }
    AlertSlider.slideViews.add(new WeakReference<>(bar));
    if (animate) {
      // The bar moves from one full bar height below its place (Y offset 1, relative to itself) up
      // to its place (offset 0) over 200 ms.
      Animation anim = new TranslateAnimation(
          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
          0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
      anim.setDuration(200);
      anim.setAnimationListener(new AlertSlider.SlideInListener());
      bar.startAnimation(anim);
    }
  }
}
