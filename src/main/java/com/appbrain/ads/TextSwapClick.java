package com.appbrain.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.ViewAnimator;
import core.LocalizedStrings;

/**
 * A click listener that lays an overlay view over another view and animates
 * it to fill the container.
 */
public final class TextSwapClick implements View.OnClickListener {

  public final TextView overlay;
  public final TextView original;
  public final RelativeLayout container;
  public final ViewAnimator animator;

  public TextSwapClick(
      TextView overlay,
      TextView original,
      RelativeLayout container,
      ViewAnimator animator) {
    this.overlay = overlay;
    this.original = original;
    this.container = container;
    this.animator = animator;
  }

  @Override
  public final void onClick(View v) {
    // The overlay has a parent for the whole cycle, from being added until RemoveViewListener
    // removes it, so taps during the cycle are ignored.
    if (overlay.getParent() != null) {
      // Already visible
      return;
    }
    // Compute the margins that place the overlay exactly over the original view
    ViewGroup group = (ViewGroup) original.getParent();
    int startingLeft = original.getLeft();
    int startingTop = original.getTop();
    int startingRight = group.getWidth() - original.getRight();
    int startingBottom = group.getHeight() - original.getBottom();
    // Adds each ancestor's offsets up to container, so original must lie inside container.
    // Original at left 10 in a group at left 5 gives a left margin of 15.
    while (group != container) {
      ViewGroup parent = (ViewGroup) group.getParent();
      startingLeft += group.getLeft();
      startingTop += group.getTop();
      startingRight += parent.getWidth() - group.getRight();
      startingBottom += parent.getHeight() - group.getBottom();
      group = parent;
    }
    // Put on at the right place
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    lp.leftMargin = startingLeft;
    lp.topMargin = startingTop;
    lp.rightMargin = startingRight;
    lp.bottomMargin = startingBottom;
    overlay.setLayoutParams(lp);
    container.addView(overlay);
    overlay.requestLayout();

    // Animate the overlay from its position to fill the container
    String lang = container.getResources().getConfiguration().locale.getLanguage();
    String originalText = original.getText().toString();
    String replacementText = LocalizedStrings.get(17, lang);
    // Shrinks all margins to zero so the overlay fills container. The localized string is shown
    // once the overlay is in place, and the original text is restored at removal.
    animator.animate(overlay, 0, 0, 0, 0,
        new CycleTextListener(this, replacementText, originalText));
  }
}
