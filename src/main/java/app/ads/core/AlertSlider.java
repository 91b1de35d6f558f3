/*
 * Parts of the alert slider bar. It builds the bar's gradient background, keeps weak references to
 * the bars it has added, and provides click listeners. The close and content taps remove every bar
 * and then update AlertManager, the content tap also opening the alert's url.
 */
package app.ads.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import messages.AlertConfig;

/**
 * The parts of the alert slider bar that SliderAlertTask adds at the bottom of an activity.
 */
public final class AlertSlider {
    /** The bars added so far; null until the first. */
    public static ArrayList<WeakReference<View>> slideViews;

    /** A vertical gradient from startColor at the top to endColor at the bottom. */
    public static Drawable createBackground(int startColor, int endColor) {
        // For example, (white, grey) paints white at the top, blending to grey at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {startColor, endColor});
    }

    /** Takes every bar still on screen off its parent. */
    public static void removeSlideViews() {
        // No bar has been added yet.
        if (slideViews == null) {
            return;
        }
        for (WeakReference<View> ref : slideViews) {
            // Bars that have already been garbage-collected give null and are skipped.
            View bar = ref.get();
            // Only a bar still inside a ViewGroup is detached. A bar already taken off is left as
            // it is.
            if (bar != null && bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
        }
        // Clearing the list means the next call does not visit the same bars again.
        slideViews.clear();
    }

    /** The close button: the bars go and the alert is no longer shown. */
    public static final class CloseClickListener implements View.OnClickListener {
        public final AlertConfig alert;

        public CloseClickListener(AlertConfig alert) {
            this.alert = alert;
        }

        @Override
        public void onClick(View view) {
            // The bars go first, then the alert stops being current.
            removeSlideViews();
            AlertManager.setShowing(alert, false);
        }
    }

    /** A tap on a bar with a click action: the bars go and the alert's url opens. */
    public static final class ContentClickListener implements View.OnClickListener {
        public final AlertConfig alert;
        public final Activity activity;

        public ContentClickListener(AlertConfig alert, Activity activity) {
            this.alert = alert;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            removeSlideViews();
            // Marked showing, as the positive dialog button does, before its url opens.
            AlertManager.setShowing(alert, true);
            // The url opens from the activity the bar was shown on, together with the alert's
            // data.
            com.appbrain.a.AlertLinkOpener.open(activity, alert.url, alert.getData());
        }
    }

    /** Listens to the slide-in; the bar needs nothing done when it starts, repeats or ends. */
    public static final class SlideInListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
