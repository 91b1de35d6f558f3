/*
 * A watchdog on the show side of a MediatedAd.
 */
package mediation;

import mediation.interstitial.LoadError;
import mediation.interstitial.MediatedAd;

/**
 * Posted when a network accepts a show. If the ad has not opened by then, the show failed, and the
 * interstitial counts as closed.
 */
public final class ShowTimeoutTask implements Runnable {
    private final MediatedAd ad;

    public ShowTimeoutTask(MediatedAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // Only an ad still OPENING is touched; one already shown, closed or failed is left as it
        // is. fail reports TIMEOUT, and the dismissal then ends the show.
        if (ad.state == MediatedAd.State.OPENING) {
            ad.fail(LoadError.TIMEOUT);
            ad.listener.onDismissed();
        }
    }
}
