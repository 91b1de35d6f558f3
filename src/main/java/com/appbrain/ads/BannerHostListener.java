/*
 * The outer methods carry size updates and show and hide events for a banner. Host gives a
 * presenter the view calls it needs: visibility, attachment, posting and content replacement.
 */
package com.appbrain.ads;

public interface BannerHostListener {
    /**
     * Passes the width and height for the banner.
     */
    void update(int width, int height);

    void show();

    void onHidden();

    void checkShown();

    void onShown();

    /**
     * The view that hosts a banner (ads.FallbackBanner); BannerPresenter drives it. isShown,
     * getContext, post and removeCallbacks are the View's own.
     */
    interface Host {
        boolean isShown();

        /** Used as edit mode: a layout preview shows a banner at once, logs and samples nothing. */
        boolean isAttached();

        android.content.Context getContext();

        boolean post(Runnable action);

        /**
         * Cancels a runnable given earlier to post.
         */
        boolean removeCallbacks(Runnable action);

        /** The measure specs the host passes on to its own measuring. */
        void setMeasureSpecs(int widthSpec, int heightSpec);

        int getAvailableWidth();

        int getAvailableHeight();

        /** Replaces the host's content; a null view leaves it empty. */
        void setContent(android.view.View view, android.widget.FrameLayout.LayoutParams params);
    }
}
