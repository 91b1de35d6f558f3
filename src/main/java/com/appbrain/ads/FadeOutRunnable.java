package com.appbrain.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades out the overlay.
 */
public final class FadeOutRunnable implements Runnable {

  public final CycleTextListener previous;

  public FadeOutRunnable(final CycleTextListener stage1) {
    this.previous = stage1;
  }

  @Override
  public final void run() {
    View overlay = previous.owner.overlay;
    Animation alphaAnim = fadeOut();
    alphaAnim.setAnimationListener(new RemoveViewListener(this));
    overlay.startAnimation(alphaAnim);
  }

  /**
   * A 200 ms fade from opaque to transparent. The overlay is removed by RemoveViewListener when
   * the fade ends, not here.
   */
  private AlphaAnimation fadeOut() {
    AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
    alphaAnim.setDuration(200L);
    alphaAnim.startNow();
    return alphaAnim;
  }
}
