/*
 * Drives one mediated interstitial load for an activity. A config delivered to ConfigListener
 * fills the AdCache, and requestAd then takes ads one at a time, builds a network adapter for each
 * and asks it for an interstitial. Each MediatedAd reports back through AdLoadListener: a failure
 * moves on to the next ad, and the first ad to load becomes the current one and is reported to the
 * listener. When the cache runs dry with nothing pending, the load ends as no fill, either at once
 * or after a delay if a timed-out request may still answer.
 */
package mediation.interstitial;

import android.app.Activity;
import android.util.Log;

import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import ads.internal.InterstitialLabels;

import app.ads.core.ActivityListenerRegistry;
import app.ads.core.StatsRecorder;

import app.browser.Callback;
import app.browser.MainHandlers;

import api.AdKey;
import api.AdListener;

import proto.AdResponse;
import proto.ConfigResponse;

import network.AdapterTypes;

public final class InterstitialController {
  private final Activity activity;
  final AdKey adKey;
  public final String adUnitId;
  private final AdCache adCache = new AdCache();
  public final LoadQueue queue = new LoadQueue();
  private final ActivityListenerRegistry.LifecycleListener lifecycleListener;
  private final AdListener listener;
  /**
   * Cleared by the first NO_FILL. After that, requests use an ad's alternative id when it has one.
   */
  private boolean fallbackAllowed = true;
  public boolean destroyed;
  /**
   * Ensures that at most one LoadTimeoutTask is posted per controller.
   */
  private boolean timeoutScheduled;

  public InterstitialController(Activity activity, AdKey adKey, String adUnitId, AdListener listener) {
    this.activity = activity;
    this.adKey = adKey;
    this.adUnitId = adUnitId;
    this.listener = listener;
    // Destroying the activity destroys the controller, which also unregisters this listener.
    lifecycleListener = new ActivityListenerRegistry.LifecycleListener() {
      @Override public void onDestroyed() {
        destroy();
      }

      @Override public void onPaused() {}

      @Override public void onResumed() {}
    };
    ActivityListenerRegistry.register(activity, lifecycleListener);
  }

  /**
   * Loops until it finds an ad with a usable adapter, logging and skipping ads whose adapter
   * cannot be built. It makes no new request while any ad is loading or loaded, or after the queue
   * was shown.
   */
  private static void requestAd(InterstitialController controller) {
    AdResponse ad;
    AdapterFactory.Holder adapter;
    MediatedAd mAd;
    while (true) {
      if (controller.queue.hasLoadingOrLoadedAd()) {
        return;
      }
      ad = controller.adCache.take();
      if (ad == null) {
        // A timed-out request may still finish, so the load is not failed now. A single delay is
        // posted instead, read from "medinwati" with a default of 10000 ms, after which
        // LoadTimeoutTask reports no fill.
        if (controller.queue.hasTimedOutAd()) {
          if (!controller.timeoutScheduled) {
            controller.timeoutScheduled = true;
            MainHandlers.postDelayed(new LoadTimeoutTask(controller),
                StatsRecorder.readLong("medinwati", 10000L));
          }
          return;
        }
        Analytics.get().logNoFill(controller.adUnitId);
        // Nothing is pending and no ads remain. The listener is notified before the posted
        // teardown in destroy runs.
        controller.destroy();
        controller.listener.onAdFailedToLoad(AdListener.ErrorCode.NO_FILL);
        return;
      }
      adapter = createAdapter(ad);
      if (adapter != null) {
        break;
      }
      Analytics.get().logFailure(controller.adUnitId, ad.placementId, LoadError.ADAPTER_NOT_FOUND);
    }
    mAd = new MediatedAd(controller.activity, adapter, ad, new AdLoadListener(controller, ad));
    controller.queue.add(mAd);
    boolean fallbackAllowed = controller.fallbackAllowed;
    if (mAd.state == null) {
      mAd.state = MediatedAd.State.LOADING;
      Log.println(Log.DEBUG, "AppBrain", "Requesting mediated interstitial from "
          + InterstitialLabels.networkName(ad.getNetworkType()));
      // After a no-fill, the alternative ad id is used when there is one.
      String adId = !fallbackAllowed && ad.hasAlternativeAdId() ? ad.alternativeAdId : ad.adId;
      boolean requested = false;
      // Any Throwable from the adapter is caught and logged. The ad is then failed with ERROR, and
      // no timeout is scheduled for it.
      try {
        adapter.adapter.requestInterstitialAd(controller.activity, adId, mAd);
        requested = true;
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: "
            + InterstitialLabels.networkName(adapter.networkType) + ", " + e);
      }
      if (!requested) {
        mAd.fail(LoadError.ERROR);
      } else {
        // A request that was made gets its own timeout of the ad's timeoutMillis.
        MainHandlers.postDelayed(new RequestTimeoutTask(mAd), mAd.timeoutMillis);
      }
    }
  }

  /**
   * Returns null when the response has no network type, the type matches no case, or the create
   * call yields null. The APPBRAIN adapter is built directly; the others are created by class
   * name.
   */
  private static AdapterFactory.Holder createAdapter(AdResponse ad) {
    if (!ad.hasNetworkType()) {
      return null;
    }
    final AppBrainInterstitialAdapter adapter;
    final int type = ad.getNetworkType();
    switch (AdapterTypes.typeOf(type)) {
      case APPBRAIN:
        adapter = new AppBrainAppBrainInterstitialAdapter();
        break;
      case ADMOB:
        adapter = (AppBrainInterstitialAdapter) AdapterFactory
            .create("com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainInterstitialAdapter) AdapterFactory
            .create("com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
        break;
      case CHARTBOOST:
        adapter = (AppBrainInterstitialAdapter) AdapterFactory
            .create("com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainInterstitialAdapter) AdapterFactory
            .create("com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainInterstitialAdapter) AdapterFactory
            .create("com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
        break;
      default:
        adapter = null;
    }
    if (adapter != null) {
      return new AdapterFactory.Holder(adapter, type);
    } else {
      return null;
    }
  }

  public void destroy() {
    // Teardown runs on the main handler, and the destroyed check turns a second call into a no-op.
    // Until the posted runnable runs, destroyed is still false.
    MainHandlers.post(new Runnable() {
      @Override public void run() {
        if (destroyed) {
          return;
        }
        destroyed = true;
        queue.cancelAll();
        ActivityListenerRegistry.unregister(lifecycleListener);
      }
    });
  }

  private static class AdLoadListener implements MediatedAd.Listener {
    private final InterstitialController controller;
    private final AdResponse response;

    public AdLoadListener(InterstitialController controller, AdResponse response) {
      this.controller = controller;
      this.response = response;
    }

    @Override
    public void onFailed(LoadError reason) {
      // A NO_FILL switches later requests to alternative ids. Every failure is logged and the next
      // ad is requested.
      if (reason == LoadError.NO_FILL) {
        controller.fallbackAllowed = false;
      }
      Analytics.get().logFailure(controller.adUnitId, this.response.placementId, reason);
      requestAd(controller);
    }

    /** The first ad to load becomes the queue's current ad, the one ShowTask shows. */
    @Override
    public void onLoaded(MediatedAd ad) {
      if (controller.destroyed || controller.queue.hasCurrentAd()) {
        return;
      }
      controller.queue.current = ad;
      controller.listener.onAdLoaded();
    }

    @Override
    public void onPresented() {
      controller.listener.onPresented();
    }

    @Override
    public void onClick() {
      controller.listener.onClick();
    }

    @Override
    public void onDismissed() {
      controller.listener.onDismissed(true);
    }
  }

  private static class LoadTimeoutTask implements Runnable {
    private final InterstitialController controller;

    LoadTimeoutTask(InterstitialController controller) {
      this.controller = controller;
    }

    public void run() {
      // Gives up only if the controller is still live and no ad has loaded in the meantime.
      if (controller.destroyed || controller.queue.hasCurrentAd()) {
        return;
      }
      Analytics.get().logNoFill(controller.adUnitId);
      controller.destroy();
      controller.listener.onAdFailedToLoad(AdListener.ErrorCode.NO_FILL);
    }
  }

  static class ConfigListener implements Callback<ConfigResponse> {
    private final InterstitialController controller;

    ConfigListener(InterstitialController controller) {
      this.controller = controller;
    }

    @Override
    public final void deliver(ConfigResponse config) {
      // Ignores configs that arrive after the teardown has run.
      if (controller.destroyed) {
        return;
      }
      // A missing or empty config ends the load as unavailable rather than as no fill.
      if (config == null || config.adCount() == 0) {
        controller.destroy();
        controller.listener.onAdUnavailable();
        return;
      }
      Analytics.get().logConfigLoaded(controller.adUnitId, config.version);
      controller.adCache.store(config);
      requestAd(controller);
    }
  }
}
