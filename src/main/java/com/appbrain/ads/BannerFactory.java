package com.appbrain.ads;

import android.view.View;

import ui.DisplayUtil;

/**
 * Something that can create banner views.
 */
public abstract class BannerFactory {

    
    public abstract BannerHolder createBanner(int availableWidth, int availableHeight);

    /** Returns 1 for very wide banners, 2 for banners that are good enough, 3 otherwise */
    public static int classifySize(int width, int height) {
        // A zero in either dimension always gives 3. A width of at least 200dp gives 1 whatever
        // the nonzero height. Class 2 needs both dimensions to be at least 50dp.
        return width == 0 || height == 0 ? 3 : width >= DisplayUtil.dpToPx(200.0F) ? 1 : width >= DisplayUtil.dpToPx(50.0F) && height >= DisplayUtil.dpToPx(50.0F) ? 2 : 3;
    }

    /** Wraps the created banner view and attaches a tracking id to it. */
    public static class BannerHolder {
        public final View view;
        public final String trackingId;

        public BannerHolder(View view, String trackingId) {
            this.view = view;
            this.trackingId = trackingId;
        }

        /**
         * Both hooks do nothing by default. Subclasses override them to react to hide and show.
         */
        public void onHidden() {
        }

        public void onShown() {
        }
    }
}
