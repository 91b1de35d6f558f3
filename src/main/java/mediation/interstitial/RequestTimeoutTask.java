/*
 * A watchdog on the load side of a MediatedAd.
 */
package mediation.interstitial;

/**
 * Posted when an ad is requested. If it is still loading, it is marked timed out (it may still
 * load late) and the controller goes on to the next ad.
 */
public final class RequestTimeoutTask implements Runnable {
    private final MediatedAd ad;

    public RequestTimeoutTask(MediatedAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.state == MediatedAd.State.LOADING) {
            // The state is set directly instead of through fail, so the ad can still accept a late
            // onAdLoaded. LOADING_TIMEOUT also keeps this task from reporting twice.
            ad.state = MediatedAd.State.LOADING_TIMEOUT;
            ad.listener.onFailed(LoadError.TIMEOUT);
        }
    }
}
