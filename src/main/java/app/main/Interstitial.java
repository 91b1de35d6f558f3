/*
 * The constructor builds one InterstitialBuilder from default options and a config made from the
 * interval and probability keys. preload hands the builder the context before loading. Every show
 * is followed by another preload, so one interstitial is kept in line.
 */
package app.main;

import android.content.Context;

import app.ads.core.InterstitialBuilder;
import app.ads.core.InterstitialOptions;
import app.ads.core.OfferHelper;

/**
 * The SDK's interstitial builder as the app keeps it (MainActivity.interstitialBuilder): preload
 * once, then show(Context) shows the interstitial and asks for the next one, which loads once this
 * one is closed. The default interstitial has no ad id, so it is the SDK's own (not mediated).
 */
public final class Interstitial {
    /**
     * Settings of the least time between two interstitial loads (seconds, none by default) and of
     * the chance that one loads at all (1 by default).
     */
    public static final String INTERVAL_KEY = "int_load_interval";
    public static final String PROBABILITY_KEY = "int_load_probability";

    public final InterstitialBuilder builder;

    public Interstitial() {
        builder = new InterstitialBuilder(new InterstitialOptions(),
                OfferHelper.createConfig(INTERVAL_KEY, 0, PROBABILITY_KEY), null, true);
    }

    public void preload(Context context) {
        // Passing the context before preload gives the builder a current context to load with.
        builder.updateActivity(context);
        builder.preload();
    }

    /**
     * Shows the interstitial (no offerwall in its place, so a probability of 0), then preloads the
     * next one; while this one shows, that preload waits for it to close.
     *
     * @return True if the interstitial will be shown.
     */
    public boolean show(Context context) {
        boolean shown = builder.show(context, null, 0.0, null);
        // Runs whether or not the show succeeded, so a failed show still queues the next load.
        builder.preload();
        return shown;
    }
}
