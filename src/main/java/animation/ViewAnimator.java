/*
 * Short animations of the ad views, all lasting DURATION: a fade-in that shows a view, a fade-out
 * that ends by hiding it, and a move of a view's margins to new values.
 */
package animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The short animations of the ad views: showing or hiding a view, and moving a view's margins.
 */
public final class ViewAnimator {
    /**
     * All three animations last 200 ms.
     */
    public static final long DURATION = 200L;

    /** Makes the view visible and fades it in. */
    public void expand(View view) {
        // The view is made visible first, because a view that is not visible draws nothing and the
        // fade-in would not be seen.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(DURATION);
        view.startAnimation(fadeIn);
    }

    /** Fades the view out and then makes it GONE. */
    public void collapse(final View view) {
        // The view stays visible while it fades and only becomes GONE when the animation ends.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(DURATION);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, the finished alpha animation would drop its effect and the view
                // would reappear at full opacity.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }

    /**
     * Moves the view's margins from their current values to the given ones; the listener (may be
     * null) hears the end.
     */
    public void animate(final View view, final int left, final int top, final int right,
            final int bottom, Animation.AnimationListener listener) {
        // The view's layout params must be MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The start margins are read once, when animate is called. Later frames move from these
        // values, not from the margins of the previous frame.
        final int fromLeft = params.leftMargin;
        final int fromTop = params.topMargin;
        final int fromRight = params.rightMargin;
        final int fromBottom = params.bottomMargin;
        Animation move = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation transformation) {
                // Each margin moves linearly with t from 0 to 1, truncated to int. For example, a
                // left margin going from 0 to 100 is 50 at t = 0.5 and 33 at t = 0.333.
                params.setMargins(fromLeft + (int) ((left - fromLeft) * t),
                        fromTop + (int) ((top - fromTop) * t),
                        fromRight + (int) ((right - fromRight) * t),
                        fromBottom + (int) ((bottom - fromBottom) * t));
                // Setting the params again makes the view lay out with the new margins on every
                // frame.
                view.setLayoutParams(params);
            }
        };
        move.setDuration(DURATION);
        // A null listener is allowed, and the move then ends unheard.
        move.setAnimationListener(listener);
        view.startAnimation(move);
    }
}
