/*
 * Holds everything needed for one show attempt. run first asks the mediation controller to show
 * its current loaded ad and, if that does not handle it, picks a ScreenOpener path from
 * options.type and up to two random rolls. showMediated marks the load queue as shown, cancels the
 * queue's other adapters, opens the current adapter and schedules a timeout task once the adapter
 * reports it showed. A mediated show is reported to MediationTracker only when it succeeded.
 */
package app.ads.core;

import android.app.Activity;
import android.util.Log;

import api.AdListener;
import com.appbrain.ads.ScreenOpener;
import ads.internal.InterstitialLabels;
import mediation.interstitial.AdapterFactory;
import mediation.interstitial.InterstitialController;
import mediation.interstitial.LoadError;
import mediation.interstitial.LoadQueue;
import mediation.interstitial.MediatedAd;
import mediation.MediationTracker;
import mediation.ShowTimeoutTask;
import proto.AdType;
import app.browser.MainHandlers;

/**
 * Posted to the main thread by InterstitialBuilder.show(). It tries the mediated ad first and
 * falls back to the ScreenOpener paths.
 */
public final class ShowTask implements Runnable {
    public final Activity activity;
    public final boolean hasOffer;
    public final InterstitialOptions options;
    public final AdListener listener;
    public final InterstitialController controller;
    public final double probability;
    public final AdType adType;

    public ShowTask(Activity activity,
                    boolean hasOffer,
                    InterstitialOptions options,
                    AdListener listener,
                    InterstitialController controller,
                    double probability,
                    AdType adType) {
        this.activity = activity;
        this.hasOffer = hasOffer;
        this.options = options;
        this.listener = listener;
        this.controller = controller;
        this.probability = probability;
        this.adType = adType;
    }

    @Override
    public void run() {
        // Falls through to ScreenOpener when there is no controller or the mediated show returned
        // false.
        if (controller != null && showMediated()) {
            return;
        }
        final int optionsType = options.type;
        // type 2 goes straight to ScreenOpener.openInterstitial, and 3 always uses ScreenOpener.openAppPopup.
        if (optionsType != 2) {
            if (optionsType == 3) {
                ScreenOpener.openAppPopup(activity, hasOffer, options, listener);
                return;
            }
            // For example, a probability of 0.3 opens the offerwall on about 30% of shows; a null
            // adType is sent as SKIPPED_INTERSTITIAL.
            if (Math.random() < probability) {
                ScreenOpener.OfferwallRequest request = new ScreenOpener.OfferwallRequest(options, adType == null ?
                        AdType.SKIPPED_INTERSTITIAL : adType);
                request.listener = listener;
                ScreenOpener.openOfferwall(activity, request);
                return;
            }
            // This second roll runs only after the offerwall roll fails; it uses the "apppopup"
            // stat, which defaults to 0.05.
            if (Math.random() < StatsRecorder.readDouble("apppopup", 0.05)) {
                ScreenOpener.openAppPopup(activity, hasOffer, options, listener);
                return;
            }
        }
        // Reached for type 2, or for other types other than 3 when both rolls fail.
        ScreenOpener.openInterstitial(activity, hasOffer, options, listener, adType);
    }

    /**
     * Shows the loaded mediated interstitial, destroying the other adapters of the queue.
     */
    private boolean showMediated() {
        boolean handled = false;
        // A destroyed controller leaves handled false, so the ScreenOpener paths are used.
        if (!controller.destroyed) {
            MediatedAd mediated = null;
            final LoadQueue queue = controller.queue;
            // Setting queue.shown means this block runs once per queue, so a later task finds no
            // ad to take; every adapter except the current one is cancelled.
            if (!queue.shown && queue.current != null) {
                for (MediatedAd adapter : queue.queue) {
                    if (adapter != queue.current) {
                        adapter.cancel();
                    }
                }
                queue.shown = true;
                mediated = queue.current;
            }
            if (mediated != null) {
                // Only an adapter in the LOADED state is opened, and it moves to OPENING before
                // showInterstitial is called.
                if (mediated.state == MediatedAd.State.LOADED) {
                    mediated.state = MediatedAd.State.OPENING;
                    Log.println(Log.DEBUG, "AppBrain", "Showing mediated interstitial from " +
                            InterstitialLabels.networkName(mediated.networkConfig.getNetworkType()));
                    AdapterFactory.Holder wrapper = mediated.adapter;
                    // Any Throwable from the adapter counts as not handled, so the adapter is
                    // failed and run falls back to ScreenOpener.
                    try {
                        handled = wrapper.adapter.showInterstitial();
                    } catch (Throwable e) {
                        Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " +
                                InterstitialLabels.networkName(wrapper.networkType) + ", " + e);
                        handled = false;
                    }
                    if (handled) {
                        // The timeout task is posted only after a show that succeeded,
                        // showTimeoutMs later.
                        MainHandlers.postDelayed(new ShowTimeoutTask(mediated), mediated.showTimeoutMs);
                    } else {
                        mediated.fail(LoadError.ERROR);
                    }
                }
                if (handled) {
                    // Only a mediated show that succeeded is marked as shown for the ad unit.
                    MediationTracker.getInstance().markShown(controller.adUnitId);
                }
            }
        }
        return handled;
    }
}
