/*
 * Callbacks of one interstitial. An unconfigured ad id is reported through onAdUnavailable, which
 * by default becomes a NO_FILL load failure.
 */
package api;

/**
 * Callbacks of one interstitial: loading, showing, clicks and dismissal.
 */
public abstract class AdListener {

    public enum ErrorCode {
        NO_FILL
    }

    public abstract void onClick();

    public abstract void onAdFailedToLoad(ErrorCode reason);

    public abstract void onPresented();

    public abstract void onDismissed(boolean isMediated);

    public abstract void onAdLoaded();

    /**
     * Mediation has no configuration for the ad id. A listener that makes no difference gets it as
     * a failed load.
     */
    public void onAdUnavailable() {
        // NO_FILL is the only error code, so an unconfigured id looks the same as an ad that did
        // not fill.
        onAdFailedToLoad(ErrorCode.NO_FILL);
    }
}
