/*
 * A PageScreen that only names itself "interstitial"; loading and display come from the shared
 * page.
 */
package com.appbrain.ads;

/**
 * The interstitial.
 */
public final class InterstitialScreen extends PageScreen {
    public InterstitialScreen(Host host) {
        super(host);
    }

    @Override
    public String getScreenName() {
        return "interstitial";
    }
}
