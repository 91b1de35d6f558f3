/*
 * Shows or hides a text view through ViewAnimator, choosing the direction from its visibility: a
 * GONE view is expanded and any other view is collapsed. The listener keeps no state of its own.
 */
package com.appbrain.ads;

import android.view.View;
import android.widget.TextView;

import animation.ViewAnimator;

public final class ExpandCollapseClick implements View.OnClickListener {
  public final TextView target;
  public final ViewAnimator animator;

  public ExpandCollapseClick(final TextView target, final ViewAnimator animator) {
    this.target = target;
    this.animator = animator;
  }

  @Override
  public final void onClick(View v) {
    if (target.getVisibility() == View.GONE) {
      animator.expand(target);
    } else {
      animator.collapse(target);
    }
  }
}
