/*
 * Ends the overlay cycle that TextSwapClick starts. Once the fade-out finishes, the overlay's
 * label is reset to the text saved before the swap, and the overlay is removed from its container.
 * With no parent left, the next click passes TextSwapClick's already-visible check.
 */
package com.appbrain.ads;

import android.view.animation.Animation;

/**
 * Final listener. Invoked when the full cycle is complete and the overlay has
 * disappeared again.
 */
public final class RemoveViewListener implements Animation.AnimationListener {

  public final FadeOutRunnable fadeOut;

  public RemoveViewListener(final FadeOutRunnable fadeOut) {
    this.fadeOut = fadeOut;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    CycleTextListener textListener = fadeOut.textListener;
    TextSwapClick click = textListener.owner;
    click.overlay.setText(textListener.originalText);
    click.container.removeView(click.overlay);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
  }
}
