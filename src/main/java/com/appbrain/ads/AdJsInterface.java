/*
 * Each bridge method wraps its listener call in post, which goes through MainHandlers.runOnUi and
 * checks paused only when the call runs. pause and setNoTracking are one-way, because nothing in
 * the class clears them. activity, isOfferwall and adId are only stored here.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import api.AdKey;
import app.browser.MainHandlers;

/**
 * The JavaScript bridge of the SDK's web pages ("adApi" on the offerwall, "appbrain" on an HTML
 * banner). Scripts call it on a background thread; the listener hears each call on the main
 * thread, and nothing once the page is paused.
 */
public final class AdJsInterface {

    public interface Listener {
        void onShowOfferWall();

        void onTrack();

        void onClose();
    }

    public final Activity activity;
    public final boolean isOfferwall;
    public final Listener listener;
    public final AdKey adId;
    /**
     * Volatile because the bridge methods read these flags on the script thread while the main
     * thread sets them.
     */
    public volatile boolean tracking = true;
    public volatile boolean paused;

    public AdJsInterface(Activity activity, boolean isOfferwall, Listener listener, AdKey adId) {
        this.activity = activity;
        this.isOfferwall = isOfferwall;
        this.listener = listener;
        this.adId = adId;
    }

    /** track() calls are ignored from now on. */
    public void setNoTracking() {
        tracking = false;
    }

    public void pause() {
        paused = true;
    }

    @JavascriptInterface
    public void showOfferWall() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onShowOfferWall();
            }
        });
    }

    @JavascriptInterface
    public void track() {
        // tracking is checked on the script thread at call time; paused is checked later, on the
        // main thread.
        if (tracking) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onTrack();
                }
            });
        }
    }

    @JavascriptInterface
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    public void post(final Runnable call) {
        MainHandlers.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Checked when the call runs, not when it is posted, so a call still queued when
                // pause happens is dropped.
                if (!paused) {
                    call.run();
                }
            }
        });
    }
}
