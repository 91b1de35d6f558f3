package com.appbrain.ads;

import android.util.Log;

import app.browser.Logger;

import api.AdKey;
import api.BannerController;
import api.BannerSpec.Size;

/**
 * Configuration parameters for a banner ad.
 */
public final class BannerConfig {

    /**
     * Out-of-range values are clamped to 0 instead of throwing. For example, checkIndex(-1, 3) and
     * checkIndex(3, 3) both return 0, while checkIndex(2, 3) returns 2.
     */
    public static int checkIndex(int value, int arrayLength) {
        if (value < 0 || value >= arrayLength) {
          value = 0;
        }
        return value;
    }

    
    public final AdKey adId;
    public final BannerController controller;
    public final int maxHeight;
    public final int colorSchemeIndex;
    public final int minHeight;
    public final int minWidth;

    public final boolean mediated;
    public final int designIndex;

    public final Size heightSize;
    public final Size widthSize;
    public final String zone;

    /**
     * Each builder field is read once, so reassigning builder fields afterwards does not change
     * this config.
     */
    public BannerConfig(Builder builder) {
        controller = builder.controller;
        minWidth = builder.minWidth;
        minHeight = builder.minHeight;
        colorSchemeIndex = builder.colorSchemeIndex;
        maxHeight = builder.maxHeight;
        designIndex = builder.designIndex;
        adId = builder.adId;
        widthSize = builder.widthSize;
        heightSize = builder.heightSize;
        mediated = builder.mediated;
        zone = builder.zone;
    }
    
    /** Forwards to the controller; errors are printed, not thrown. */
    public final void showAd() {
        // A null controller makes this a no-op. Throwable is caught, so a controller failure never
        // reaches the caller.
        if (controller != null) {
            try {
                controller.show();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Reports to the controller whether a banner is available.
     *
     * @param show True if a banner is available, false otherwise.
     */
    public final void setVisible(boolean show) {
        if (controller != null) {
            try {
                controller.setVisible(show);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builder to create a {@link BannerConfig}.
     */
    public static final class Builder {

        public Size widthSize = Size.RESPONSIVE;
        public Size heightSize = Size.RESPONSIVE;
        public int maxHeight;
        public int colorSchemeIndex;
        public int minHeight;
        public int minWidth;

        public int designIndex = 0;
        /**
         * Volatile, so a controller assigned on one thread is visible to a thread that later
         * builds the config.
         */
        public volatile BannerController controller;
        public AdKey adId;
        public boolean mediated;
        public String zone;

        /**
         * Sets the ad ID of the ad to show
         *
         * @param adId the ad ID of the ad to show, or null if no specific ad ID should be used.
         */
        public final void setAdId(AdKey adId) {
            // A non-banner id is logged to both loggers and replaced with null, so the config
            // continues with no specific ad id instead of failing.
            if (adId != null && !adId.isBanner) {
                String text = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
                Logger.warnMessage(text);
                Log.println(Log.ERROR, "AppBrain", text);
                this.adId = null;
                return;
            }
            this.adId = adId;
        }
    }
}
