/*
 * Fades the overlay from full to zero opacity over 200 ms, then hands off to RemoveViewListener.
 * It runs from the 10-second delayed post in CycleTextListener, after the replacement text has
 * shown.
 */
package com.appbrain.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades out the overlay.
 */
public final class FadeOutRunnable implements Runnable {

  public final CycleTextListener textListener;

  public FadeOutRunnable(final CycleTextListener textListener) {
    this.textListener = textListener;
  }

  @Override
  public final void run() {
    View overlay = textListener.owner.overlay;
    Animation alphaAnim = fadeOut();
    alphaAnim.setAnimationListener(new RemoveViewListener(this));
    overlay.startAnimation(alphaAnim);
  }

  private AlphaAnimation fadeOut() {
    AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
    alphaAnim.setDuration(200L);
    alphaAnim.startNow();
    return alphaAnim;
  }
}
