/*
 * Runs a banner's lifecycle inside a Host. show() starts work once, runs a sampling step that
 * decides whether any banner appears, then either fetches a banner through ResponseCache or builds
 * a DefaultBanner, and both paths end in setBanner. update() turns the parent's measure specs into
 * exact sizes, and checkSizeChanged() rebuilds the banner view whenever the host's available size
 * differs from the stored width and height. The flags started, loading and impressionLogged, plus
 * banner and bannerHolder, are shared by these paths, and an impression is logged at most once,
 * only while the host is shown and isAttached() is false.
 */
package com.appbrain.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.core.BannerLoadCallback;
import app.ads.core.SdkStatus;
import app.ads.core.StatsRecorder;
import app.browser.AsyncTask;
import app.browser.Callback;
import app.browser.Logger;
import app.browser.MainHandlers;
import app.browser.PlatformSupport;

import api.BannerSpec.Size;

import ui.DisplayUtil;

import proto.AdType;

/**
 * Handles showing banners for a view.
 */
public final class BannerPresenter implements BannerHostListener {

    /**
     * Set once in logImpression and never cleared, so each presenter sends at most one throttled
     * log.
     */
    public boolean impressionLogged;
    /**
     * Blocks show() from running again while a banner is pending; setBanner clears it, and the
     * started branch of show() clears it at once.
     */
    public boolean loading;
    public BannerFactory.BannerHolder bannerHolder;

    public final Host host;

    /**
     * Set on the first real show(); later calls only log the impression and re-report visibility.
     */
    public boolean started;

    /**
     * Last available size seen by checkSizeChanged; both start at 0, so the first check with a
     * nonzero size rebuilds the view.
     */
    public int width;
    public int height;

    public BannerFactory banner;

    public final BannerConfig config;

    /**
     * Posted after measuring when isAttached() is false, so the size is read once layout has run.
     */
    public final Runnable layoutCheck = new Runnable() {
        @Override
        public void run() {
            checkSizeChanged();
            logImpression();
        }
    };

    @Override
    public void onHidden() {
        if (bannerHolder != null) {
            bannerHolder.onHidden();
        }
    }

    @Override
    public void onShown() {
        if (bannerHolder != null) {
            bannerHolder.onShown();
        }
    }

    @Override
    public void checkShown() {
        // Before the first show() it only starts loading if the host is shown or attached.
        if (started) {
            logImpression();
        } else if (host.isShown() || host.isAttached()) {
            show();
        }
    }

    @Override
    public void show() {
        if (loading) {
            return;
        }
        loading = true;
        if (started) {
            logImpression();
            config.setVisible(banner != null);
            loading = false;
        } else {
            started = true;

            final Callback<Boolean> sampleCallback = new Callback<Boolean>() {

                @Override
                public void deliver(Boolean value) {
                    if (value) {
                        // With the default "nbp" value of 0.05, about one showing in twenty takes
                        // the fetched path, and only when isAttached() is false.
                        boolean useServerBanner = !host.isAttached()
                                && Math.random() < StatsRecorder.readDouble("nbp", 0.05);
                        Context ctx = new ContextThemeWrapper(host.getContext(),
                                android.R.style.Theme_DeviceDefault_Light);
                        if (useServerBanner) {
                            Integer adId = config.adId == null ? null : config.adId.id;
                            // The shared cache is created lazily on first use.
                            if (ResponseCache.instance == null) {
                                ResponseCache.instance = new ResponseCache();
                            }
                            // The result arrives in bannerCallback, which falls back to a
                            // DefaultBanner on null.
                            ResponseCache.instance.fetch(
                                    AdType.BANNER, adId, config.zone,
                                    new BannerLoadCallback(bannerCallback, ctx, config));
                        } else {
                            setBanner(new DefaultBanner(ctx, config));
                        }
                    } else {
                        // A negative sample still goes through setBanner, which clears the
                        // content, reports not visible and resets loading.
                        setBanner(null);
                    }
                }
            };

            // Attached hosts or a disabled SDK skip sampling; a playStoreCheck value of -1 means
            // no banner; otherwise sampling runs in the background.
            if (host.isAttached() || !SdkStatus.instance.isEnabled()) {
                sampleCallback.deliver(true);
            } else if ((Integer) app.browser.UserAgents.playStoreCheck.get() == -1) {
                sampleCallback.deliver(false);
            } else {
                new SampleTask(this, sampleCallback).execute();
            }
        }
    }

    @Override
    public void update(int widthSpec, int heightSpec) {
        int defaultSize;
        // RESPONSIVE resolves to LARGE on large screens and STANDARD elsewhere; FULL_WIDTH uses
        // ten times the large width so an AT_MOST spec ends up taking the parent's full size.
        Size wSize = config.widthSize == Size.RESPONSIVE
                ? (MainHandlers.isLargeScreen(host.getContext()) ? Size.LARGE : Size.STANDARD)
                : config.widthSize;
        switch (wSize) {
            default:
                // Any other value is reported and then treated as STANDARD.
                Logger.checkError(false, "Non resolved banner size: " + config.widthSize);
                // fall through
            case STANDARD:
                defaultSize = DisplayUtil.dpToPx(320.0F);
                break;
            case LARGE:
                defaultSize = DisplayUtil.dpToPx(480.0F);
                break;
            case FULL_WIDTH:
                defaultSize = DisplayUtil.dpToPx(480.0F) * 10;
                break;
        }
        // For example, AT_MOST 600px with STANDARD at density 2 gives min(600, 640) = 600.
        int width = resolveMeasureSpec(widthSpec, defaultSize);

        Size hSize = config.heightSize == Size.RESPONSIVE
                ? (MainHandlers.isLargeScreen(host.getContext()) ? Size.LARGE : Size.STANDARD)
                : config.heightSize;
        switch (hSize) {
            default:
                Logger.checkError(false, "Non resolved banner size: " + config.heightSize);
                // fall through
            case STANDARD:
                defaultSize = DisplayUtil.dpToPx(50.0F);
                break;
            case LARGE:
                defaultSize = DisplayUtil.dpToPx(90.0F);
                break;
            case FULL_WIDTH:
                defaultSize = DisplayUtil.dpToPx(90.0F) * 10;
                break;
        }
        int height = resolveMeasureSpec(heightSpec, defaultSize);

        // Both are forced to EXACTLY so the host measures to exactly these sizes.
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        host.setMeasureSpecs(width, height);
        // Removing before posting keeps at most one pending layoutCheck when update runs
        // repeatedly.
        if (host.isAttached()) {
            checkSizeChanged();
        } else {
            host.removeCallbacks(layoutCheck);
            host.post(layoutCheck);
        }
    }

    public void checkSizeChanged() {
        int newW = host.getAvailableWidth();
        int newH = host.getAvailableHeight();
        if (width != newW || height != newH) {
            width = newW;
            height = newH;
            updateBannerView();
        }
    }

    public BannerPresenter(Host host, BannerConfig config) {
        this.host = host;
        this.config = config;
        if (host.isAttached()) {
            Resources res = host.getContext().getResources();
            if (res != null) {
                DisplayUtil.density = res.getDisplayMetrics().density;
            }
        }
    }

    /**
     * The view is rebuilt before logImpression so the new holder is there to log, and loading is
     * cleared last.
     */
    public void setBanner(BannerFactory banner) {
        this.banner = banner;
        updateBannerView();
        logImpression();
        config.setVisible(this.banner != null);
        loading = false;
    }

    public void updateBannerView() {
        // createBanner receives the stored size, which is still 0 by 0 if no size check has run
        // yet.
        bannerHolder = banner == null ? null : banner.createBanner(width, height);
        if (bannerHolder == null) {
            host.setContent(null, null);
        } else {
            host.setContent(bannerHolder.view, new FrameLayout.LayoutParams(width, height));
        }
    }

    public void logImpression() {
        // Requires a banner, a created holder, a shown host and isAttached() false, so a hidden
        // banner logs nothing.
        if (!impressionLogged && banner != null && bannerHolder != null && host.isShown()
                && !host.isAttached()) {
            impressionLogged = true;
            ThrottledLogger.logThrottle.logAsNeeded(bannerHolder.trackingId, "bcsample");
        }
    }

    public final Callback<BannerFactory> bannerCallback = new Callback<BannerFactory>() {
        @Override
        public void deliver(BannerFactory banner) {
            // A null result from the cache fetch still yields a banner by building a
            // DefaultBanner.
            if (banner == null) {
                Context ctx = host.getContext();
                banner = new DefaultBanner(ctx, config);
            }
            setBanner(banner);
        }
    };

    /** Chooses whether to show a backup banner or not. */
    public static final class SampleTask extends AsyncTask<Void, Void, Integer> {

        public final Callback<Boolean> callback;
        public final BannerPresenter presenter;

        public SampleTask(BannerPresenter presenter, Callback<Boolean> callback) {
            this.presenter = presenter;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground() {
            return PlatformSupport.getInstance().getFreeStorageKb();
        }

        @Override
        protected void onPostExecute(Integer runtimeMode) {
            boolean deliver = false;
            // The value is free storage in KB; below 5000 the sample is negative, otherwise the
            // stats probability (default 1) is clamped to [0, 1], so 1 always passes and 0 never
            // does.
            if (runtimeMode >= 5000) {
                double random = Math.random();
                String sampleKey = presenter.config.mediated
                        ? "bmedsample"
                        : "bsample";
                double prob = StatsRecorder.readDouble(sampleKey, 1);
                prob = Math.max(0, Math.min(1, prob));
                deliver = random < prob;
            }
            callback.deliver(deliver);
        }
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps the default by it, and UNSPECIFIED returns the
     * default.
     */
    public static int resolveMeasureSpec(int spec, int defaultValue) {
        int result;
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(size, defaultValue);
                break;
            default:
                result = defaultValue;
                break;
        }
        return result;
    }
}
