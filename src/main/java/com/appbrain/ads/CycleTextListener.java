package com.appbrain.ads;

import android.view.animation.Animation;

/**
 * Shows the text on the overlay once it is in place, then schedules the fade-out.
 */
public final class CycleTextListener implements Animation.AnimationListener {

  public final TextSwapClick owner;
  public final String text;
  /**
   * The original label, which RemoveViewListener puts back.
   */
  public final String originalText;

  public CycleTextListener(TextSwapClick owner, String text, final String originalText) {
    this.owner = owner;
    this.text = text;
    this.originalText = originalText;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    // Shown only once the overlay fills the container; ten seconds later FadeOutRunnable starts
    // the fade.
    owner.overlay.setText(text);
    // Schedule the way back.
    owner.overlay.postDelayed(new FadeOutRunnable(this), 10000L);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
  }
}
