package com.appbrain.ads;

import android.view.animation.Animation;

/**
 * Final listener. Invoked when the full cycle is complete and the overlay has
 * disappeared again.
 */
public final class RemoveViewListener implements Animation.AnimationListener {

  public final FadeOutRunnable previous;

  public RemoveViewListener(final FadeOutRunnable stage2) {
    this.previous = stage2;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    CycleTextListener anim1listener = previous.previous;
    TextSwapClick click = anim1listener.owner;
    // Restoring the label first means the next cycle starts from the original text. The removal
    // clears the parent that TextSwapClick checks.
    click.overlay.setText(anim1listener.replacement);
    click.container.removeView(click.overlay);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
  }
}
