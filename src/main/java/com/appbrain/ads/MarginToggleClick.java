/*
 * On each click, animates a view's margins between all zeros and a saved set. With MATCH_PARENT
 * params, this makes the view fill its parent and then shrink back. The caller reads the saved
 * margins once, after the view's layout params exist.
 */
package com.appbrain.ads;

import android.view.View;
import android.view.ViewGroup;

import animation.ViewAnimator;

/**
 * Click listener that toggles the margins of a view.
 */
public final class MarginToggleClick implements View.OnClickListener {
  public final View target;
  public final ViewAnimator animator;
  public final int origLeft;
  public final int origTop;
  public final int origRight;
  public final int origBottom;

  public MarginToggleClick(
      final View target,
      final ViewAnimator animator,
      final int origLeft,
      final int origTop,
      final int origRight,
      final int origBottom) {
    this.target = target;
    this.animator = animator;
    this.origLeft = origLeft;
    this.origTop = origTop;
    this.origRight = origRight;
    this.origBottom = origBottom;
  }

  @Override
  public final void onClick(View v) {
    // Toggle the margins.
    ViewGroup.MarginLayoutParams currentLayoutParams =
        (ViewGroup.MarginLayoutParams) target.getLayoutParams();
    // The state is read from the left margin alone: a non-zero value animates to all zeros, and
    // zero restores the saved margins. An origLeft of 0 makes every click target all zeros.
    if (currentLayoutParams.leftMargin != 0) {
      animator.animate(target, 0, 0, 0, 0, null);
    } else {
      animator.animate(
          target,
          origLeft,
          origTop,
          origRight,
          origBottom,
          null);
    }
  }
}
