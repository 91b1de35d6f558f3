/*
 * The contract between mediation and one network. requestInterstitialAd starts a load whose result
 * is reported on the given MediatedAd, and showInterstitial then shows the loaded ad.
 */
package com.appbrain.mediation;

import android.app.Activity;

import mediation.interstitial.MediatedAd;

/**
 * A network's interstitial as mediation drives it. The adapter reports loading, opening, clicks
 * and closing on the MediatedAd it was given.
 */
public interface AppBrainInterstitialAdapter {
    void requestInterstitialAd(Activity activity, String adId, MediatedAd ad);

    /** False when the network can't show the loaded ad. */
    boolean showInterstitial();
}
