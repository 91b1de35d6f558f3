package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import api.AdKey;
import api.AdListener;
import ads.internal.InterstitialLabels;
import mediation.interstitial.BlockedAdIds;
import mediation.interstitial.ConfigLoadTask;
import mediation.interstitial.InterstitialController;
import mediation.MediationTracker;
import proto.AdType;
import model.RecordInfo;
import app.browser.Logger;
import app.browser.MainHandlers;
import app.browser.PrefsManager;

/**
 * State machine used to cache and show a single interstitial.
 */
public final class InterstitialBuilder {

    /**
     * CLOSING means a preload was requested while the ad was showing. isShowing() still treats
     * CLOSING as showing, and onDismissed runs the deferred preload when it sees it.
     */
    private static final int IDLE = 1;

    private static final int PRELOADING = 2;

    private static final int PRELOADED = 3;

    private static final int WAITING = 4;

    private static final int SHOWING_PRELOADED = 5;
    private static final int SHOWING_NOT_PRELOADED = 6;
    private static final int CLOSING = 7;

    /**
     * Only setState changes this field, and setState also cancels any scheduled preload.
     */
    public int state = IDLE;

    public InterstitialController mediated;

    public AdListener listener;

    /**
     * Whether preload() was ever called.
     */
    public boolean preloadRequested;

    /**
     * The activity in which the interstitial is being shown.
     */
    public Activity activity;

    public final RecordInfo.OfferConfig config;

    /**
     * Posted when a show attempt fails and when the interstitial is dismissed.
     */
    public final Runnable cancelRunnable;

    public final AdListener wrappedListener;

    /**
     * Bound to the main looper, so the scheduled preload always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean mediating;

    /**
     * These registries are shared by every builder and keyed by ad id. Failed offer checks start a
     * shown cooldown; failed mediated loads start a failure cooldown.
     */
    public static final PreloadRegistry shownCooldowns = new PreloadRegistry();
    public static final PreloadRegistry failureCooldowns = new PreloadRegistry();

    /*- ---------- Delayed loading handling ---------- -*/

    public final Runnable preloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the builder lock because this runs on the main thread, separately from show()
            // and the listener callbacks.
            synchronized (InterstitialBuilder.this) {
                if (state == WAITING) {
                    // Reset to IDLE first, because preload() returns early while the state is
                    // WAITING.
                    setState(IDLE);
                    preload();
                } else {
                    Logger.warnMessage("Unexpected state in onScheduledPreload: " +
                            InterstitialLabels.stateName(state));
                }
            }
        }
    };

    /**
     * Set when a load starts and zeroed when show() loads on demand. recordOffer stores it as the
     * last load time.
     */
    public long lastPreloadTime;

    /**
     * Options for the next load; reset to the initial options whenever a load starts.
     */
    public InterstitialOptions currentOptions;

    public final InterstitialOptions initialOptions;

    public InterstitialBuilder(final InterstitialOptions options,
                               RecordInfo.OfferConfig offerOptions,
                               AdListener wrappedListener,
                               boolean mediating) {
        initialOptions = options;
        currentOptions = options;
        config = offerOptions;
        cancelRunnable = null;
        this.wrappedListener = wrappedListener;
        this.mediating = mediating;
    }

    /**
     * Loads an interstitial, or does nothing, depending on state. While an interstitial is
     * showing, the preload is deferred until it is closed; during a cooldown the preload is
     * scheduled for later.
     */
    public void preload() {
        // Set even when the call is ignored, so onDismissed can force a new preload after a
        // reused, unpreloaded show.
        preloadRequested = true;
        switch (state) {
            case PRELOADING:
            case PRELOADED:
            case WAITING:
            case CLOSING:
                // Do nothing.
                Log.println(Log.WARN, "AppBrain",
                        "Interstitial already preloaded, ignoring preload");
                return;
            case SHOWING_PRELOADED:
            case SHOWING_NOT_PRELOADED:
                // Ad is currently being shown. Should be preloaded once its dismissed.
                Log.println(Log.INFO, "AppBrain",
                        "Interstitial is showing, preload is scheduled for when interstitial is closed.");
                // The ad keeps counting as showing, and the preload runs once onDismissed sees
                // CLOSING.
                setState(CLOSING);
                return;
            default:
                break;
        }

        // Determine if we should wait for a while before preloading
        long myCooldown = getRemainingCooldown();

        // Wait for the cooldown to finish before trying to preload the interstitial
        if (myCooldown > 0) {
            // The cooldown is in milliseconds, so 2500 is logged as 2.5 sec.
            Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + myCooldown / 1000.0 + " sec.");
            setState(WAITING);
            handler.postDelayed(preloadRunnable, myCooldown);
            return;
        }

        // Start the load
        lastPreloadTime = System.currentTimeMillis();

        // Read the key before currentOptions is reset, so this load uses the options set for it.
        AdKey adKey = InterstitialOptions.validateAdId(currentOptions.adId);

        // Reset the options
        currentOptions = initialOptions;

        // The mediation path is taken only when mediating is set and BlockedAdIds reports the key.
        // Otherwise the local offer checks in tryPreload decide.
        if (mediating && BlockedAdIds.INSTANCE.isBlocked(adKey)) {
            setState(PRELOADING);
            // Swap the listener before building the controller. createListener destroys the
            // previous controller, and callbacks from it no longer match the current listener.
            createListener();
            // The returned unit id goes to ShowTask, which reports it through markShown once the
            // ad is shown.
            String adUnitId = MediationTracker.getInstance().startRequest(adKey, 1);

            // A new mediation controller is created for each preload.
            mediated = new InterstitialController(
                    activity,
                    adKey,
                    adUnitId,
                    listener
            );

            // Only load ads after init complete.
            PrefsManager.instance.runAfterInit(new ConfigLoadTask(mediated));
        } else {
            // With a null reason, nothing is added to customAnalytics.
            tryPreload(null);
        }
    }

    /**
     * Shows the interstitial if it's preloaded; if not, preloads it and shows when preloaded.
     *
     * @return True if the ad will be displayed.
     */
    public synchronized boolean show(Context context,
                                     RecordInfo.OfferConfig optionsForActivity,
                                     double probability,
                                     AdType adType) {
        // Must come first: it asserts the builder is never moved to a different activity.
        updateActivity(context);

        boolean doShow = false;
        // Returns false without queuing anything. The caller has to call show() again later.
        if (state == PRELOADING || state == WAITING) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
        } else if (isShowing()) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
        } else {
            long remainingCooldown = getRemainingCooldown();
            if (remainingCooldown > 0) {
                Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in " +
                        (remainingCooldown / 1000.0) + " sec.");
            } else {
                // Capture this before tryPreload, which switches the state to PRELOADED.
                boolean preloaded = state == PRELOADED;
                boolean loading = true;
                if (!preloaded) {
                    Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. " +
                            "Preloading now.");
                    // Reset the options
                    currentOptions = initialOptions;
                    // Zero, so recordOffer stores 0 as the load time when the load happens at show
                    // time.
                    lastPreloadTime = 0;
                    // Try to preload it and display when it's ready.
                    loading = tryPreload("not_preloaded");
                }
                if (loading) {
                    Logger.requireTrue(listener != null,
                            "Wrapped listener should always be initialized");

                    // A mediated controller skips the offer checks. Without one, recordOffer
                    // checks them and saves the times.
                    boolean alertSuccess = mediated != null;
                    if (!alertSuccess) {
                        alertSuccess = OfferHelper.Holder.INSTANCE.recordOffer(optionsForActivity, lastPreloadTime);
                    }
                    if (alertSuccess) {
                        // The state records whether the ad was preloaded, so onDismissed knows
                        // whether to force a new preload.
                        setState(preloaded ? SHOWING_PRELOADED : SHOWING_NOT_PRELOADED);
                        // The task captures the current listener and controller and runs later on
                        // the main thread.
                        MainHandlers.post(new ShowTask(
                                activity,
                                optionsForActivity != null,
                                currentOptions,
                                listener,
                                mediated,
                                probability,
                                adType
                        ));
                    }
                    doShow = alertSuccess;
                }
            }
        }

        if (doShow) {
            return true;
        } else {
            if (cancelRunnable != null) {
                MainHandlers.post(cancelRunnable);
            }
            return false;
        }
    }

    /**
     * Handles the dismissal of the interstitial shown with the given listener.
     *
     * @return True if the listener is the current one and the interstitial was showing.
     */
    public synchronized boolean onDismissed(AdListener listener) {
        // Events from replaced listeners belong to older loads and are ignored.
        if (listener != this.listener) {
            return false;
        }
        if (!isShowing()) {
            Logger.warnMessage(
                    "Unexpected state in onInterstitialDismissed: " + InterstitialLabels.stateName(state));
            return false;
        }

        int oldState = state;
        // Go to IDLE before preload(), which ignores requests in CLOSING and the other busy
        // states.
        setState(IDLE);

        if (oldState == CLOSING) {
            // Run the preload that was requested while showing.
            preload();
        } else if (oldState == SHOWING_NOT_PRELOADED &&
                preloadRequested) { // Old Interstitial reused after being dismissed.
            // Make a new interstitial preload happen now.
            Log.println(Log.WARN, "AppBrain",
                    "Preloaded InterstitialBuilder is being reused unpreloaded, " +
                            "forcing preload now.");
            preload();
        }
        return true;
    }

    /**
     * Replaces the listener, so that events of earlier loads are ignored, and destroys the
     * current mediation controller.
     */
    public void createListener() {
        // Each callback compares itself with the current listener. That is how createListener cuts
        // off events from earlier loads.
        listener = new AdListener() {

            @Override
            public void onClick() {
                boolean showing;
                synchronized (InterstitialBuilder.this) {
                    showing = (this == listener);
                    if (showing) {
                        showing = isShowing();
                        if (!showing) {
                            Logger.warnMessage(
                                    "Unexpected state in onInterstitialClick: " +
                                            InterstitialLabels.stateName(state));
                        }
                    }
                }
                // The outer listener is called outside the lock, so its code never runs while the
                // builder is locked.
                if (showing && wrappedListener != null) {
                    wrappedListener.onClick();
                }
            }

            @Override
            public void onAdFailedToLoad(AdListener.ErrorCode reason) {
                boolean called = false;
                synchronized (InterstitialBuilder.this) {
                    if (this == listener) {
                        if (isShowing()) {
                            Log.println(Log.WARN, "AppBrain",
                                    "Interstitial loading error while showing");
                            // A load error during a show is handled as a dismissal.
                            called = InterstitialBuilder.this.onDismissed(this);
                        } else if (state == PRELOADING) {
                            Logger.requireTrue(mediated != null,
                                    "wrappedListener.onAdFailedToLoad() should " +
                                            "only be called when mediating");
                            // Blocks this ad id for the failure cooldown, so getRemainingCooldown
                            // delays the next preload.
                            failureCooldowns.startCooldown(currentOptions.adId);
                            setState(IDLE);
                            called = true;
                        } else {
                            Logger.warnMessage(
                                    "Unexpected state in onInterstitialFailedToLoad: " +
                                            InterstitialLabels.stateName(state));
                        }
                    }
                }
                if (called && wrappedListener != null) {
                    wrappedListener.onAdFailedToLoad(reason);
                }
            }

            @Override
            public void onPresented() {
                boolean showing;
                synchronized (InterstitialBuilder.this) {
                    showing = (this == listener);
                    if (showing) {
                        showing = isShowing();
                        if (!showing) {
                            Logger.warnMessage(
                                    "Unexpected state in onInterstitialPresented: " +
                                            InterstitialLabels.stateName(state));
                        }
                    }
                }

                if (showing && wrappedListener != null) {
                    wrappedListener.onPresented();
                }
            }

            @Override
            public void onDismissed(boolean isMediated) {
                // The builder's onDismissed takes the lock itself and rejects stale listeners.
                if (InterstitialBuilder.this.onDismissed(this)) {
                    if (wrappedListener != null) {
                        wrappedListener.onDismissed(isMediated);
                    }
                    if (cancelRunnable != null) {
                        MainHandlers.post(cancelRunnable);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                boolean called = false;
                synchronized (InterstitialBuilder.this) {
                    if (this == listener) {
                        if (state == PRELOADING) {
                            Logger.requireTrue(mediated != null,
                                    "wrappedListener.onAdLoaded() should only be called when " +
                                            "mediating");
                            AdKey adKey = currentOptions.adId;
                            synchronized (failureCooldowns) {
                                // A successful mediated load clears the failure cooldown for its
                                // key.
                                failureCooldowns.entries.remove(adKey);
                            }
                            setState(PRELOADED);
                            called = true;
                        } else {
                            Logger.warnMessage(
                                    "Unexpected state in onInterstitialLoaded: " +
                                            InterstitialLabels.stateName(state));
                        }
                    }
                }
                if (called && wrappedListener != null) {
                    wrappedListener.onAdLoaded();
                }
            }

            @Override
            public void onAdUnavailable() {
                // Mediation has no config for the id: the SDK's own interstitial is loaded
                // instead, as for an id that is not mediated.
                synchronized (InterstitialBuilder.this) {
                    if (this == listener && state == PRELOADING) {
                        tryPreload(null);
                    }
                }
            }
        };

        // Destroyed only after the listener is replaced, so any late callbacks from it are
        // ignored.
        if (mediated != null) {
            mediated.destroy();
            mediated = null;
        }
    }

    /**
     * Decides the load locally from the offer checks, without fetching anything. On success the
     * state becomes PRELOADED and it returns true. On failure it starts the shown cooldown,
     * reports no fill and returns false.
     */
    public boolean tryPreload(String cpcReason) {
        // Don't preload if the offer requirements aren't met
        if (!OfferHelper.canShow("last_intload_time", config)) {
            setState(IDLE);
            createListener();
            shownCooldowns.startCooldown(currentOptions.adId);
            if (wrappedListener != null) {
                // Delay the notification to avoid the call coming on the same stack frame.
                MainHandlers.post(new NoFillNotifier(InterstitialBuilder.this));
            }
        } else {
            setState(PRELOADED);
            createListener();
            // Appends the reason only if it is missing. For example, "a=1" becomes
            // "a=1&not_preloaded". The check is a substring match, so a reason already inside
            // another tag is not added again.
            if (!TextUtils.isEmpty(cpcReason)) {
                // Append the reason to the custom analytics string, if not yet included.
                if (currentOptions.customAnalytics == null ||
                        !currentOptions.customAnalytics.contains(cpcReason)) {
                    String customAnalytics = TextUtils.isEmpty(currentOptions.customAnalytics) ? cpcReason :
                            currentOptions.customAnalytics + "&" + cpcReason;
                    currentOptions = new InterstitialOptions(currentOptions, customAnalytics);
                }
            }
            AdKey adKey = currentOptions.adId;
            // Lock the registry because all builders share it.
            synchronized (shownCooldowns) {
                shownCooldowns.entries.remove(adKey);
            }
            if (wrappedListener != null) {
                // Notify asynchronously on the main thread.
                MainHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        wrappedListener.onAdLoaded();
                    }
                });
            }
            return true;
        }
        return false;
    }

    public void setState(int newState) {
        // Every state change cancels a pending scheduled preload. preload() posts a new one only
        // after setting WAITING.
        handler.removeCallbacks(preloadRunnable);
        state = newState;
    }

    public void updateActivity(Context activity) {
        Activity act = MainHandlers.getActivity(activity);
        Logger.requireTrue(this.activity == null || this.activity == act,
                "InterstitialBuilder used with multiple activities");
        this.activity = act;
    }

    public boolean isShowing() {
        return state == SHOWING_PRELOADED || state == SHOWING_NOT_PRELOADED || state == CLOSING;
    }

    public long getRemainingCooldown() {
        // Uses the longer of the two cooldowns. For example, 3000 ms and 10000 ms give 10000 ms.
        return Math.max(shownCooldowns.getRemaining(currentOptions.adId),
                failureCooldowns.getRemaining(currentOptions.adId));
    }
}
