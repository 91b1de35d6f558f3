/*
 * Fits the SDK's own interstitial screen to the mediation adapter contract. A request only stores
 * its inputs and reports loaded. A show opens the screen with a listener that turns the screen's
 * events into MediatedAd reports.
 */
package com.appbrain.mediation;

import android.app.Activity;

import com.appbrain.ads.ScreenOpener;

import api.AdKey;
import api.AdListener;
import api.InterstitialConfig;
import app.ads.core.InterstitialOptions;
import mediation.interstitial.LoadError;
import mediation.interstitial.MediatedAd;

/**
 * The SDK's own interstitial as a mediated network. Its page is fetched when the screen opens, so
 * the request is ready at once; the screen's events are passed to the MediatedAd.
 */
public final class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    private Activity activity;
    private InterstitialOptions options;
    private MediatedAd ad;

    @Override
    public void requestInterstitialAd(Activity activity, String adId, MediatedAd ad) {
        this.activity = activity;
        this.ad = ad;
        InterstitialConfig config = new InterstitialConfig();
        config.adId = AdKey.fromString(adId);
        options = new InterstitialOptions(config);
        // Reported as loaded at once, with no network call, inside requestInterstitialAd itself.
        ad.onAdLoaded();
    }

    @Override
    public boolean showInterstitial() {
        // The ad of this show is captured in a local, so the listener keeps reporting to it even
        // if a later request replaces the field.
        final MediatedAd shownAd = ad;
        ScreenOpener.openInterstitial(activity, false, options, new AdListener() {
            @Override
            public void onClick() {
                shownAd.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(ErrorCode reason) {
                // A page that fails to load counts as no fill, and the listener then hears a
                // dismissal so that the show ends.
                shownAd.fail(LoadError.NO_FILL);
                shownAd.listener.onDismissed();
            }

            @Override
            public void onPresented() {
                shownAd.onAdOpened();
            }

            @Override
            public void onDismissed(boolean isMediated) {
                shownAd.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
            }
        }, null);
        // Always true: the screen is opened whatever happens next, and any failure arrives later
        // through the listener.
        return true;
    }
}
