/*
 * Holds the mediated ads requested for one interstitial, along with the current loaded ad and a
 * shown flag. The controller asks it whether a request is still pending or has timed out, adds new
 * ads to it, and cancels everything on destroy.
 */
package mediation.interstitial;

import app.browser.Logger;

import java.util.ArrayList;

public final class LoadQueue {
  public final ArrayList<MediatedAd> queue = new ArrayList<MediatedAd>();
  public MediatedAd current;
  public boolean shown;

  public final boolean hasLoadingOrLoadedAd() {
    // Once the queue is shown it counts as busy, which stops the controller from requesting more
    // ads.
    if (shown) {
      return true;
    }
    for (MediatedAd ad : queue) {
      if (ad.state == MediatedAd.State.LOADING || ad.state == MediatedAd.State.LOADED) {
        return true;
      }
    }
    return false;
  }

  public final boolean hasTimedOutAd() {
    for (MediatedAd ad : queue) {
      if (ad.state == MediatedAd.State.LOADING_TIMEOUT) {
        return true;
      }
    }
    return false;
  }

  public final void cancelAll() {
    for (MediatedAd mediatedAd : queue) {
      mediatedAd.cancel();
    }
    queue.clear();
    current = null;
  }

  public final void add(MediatedAd ad) {
    // After showing, new ads are logged as an error and not queued.
    if (shown) {
      Logger.errorMessage("Interstitial already shown");
    } else {
      queue.add(ad);
    }
  }

  public final boolean hasCurrentAd() {
    return current != null;
  }
}
