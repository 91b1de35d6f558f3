package com.appbrain.ads;

import android.content.Context;

import app.browser.Logger;
import app.browser.MainHandlers;
import app.ads.core.InterstitialOptions;
import interstitial.InterstitialConfig;
import proto.AdType;

/**
 * Shows the banner at most once, whichever of onLoaded or onComplete fires first.
 */
public final class HtmlBannerCallback implements AdJsInterface.Listener {
  public final BannerConfig bannerConfig;
  public final Context context;
  public boolean notified;

  public HtmlBannerCallback(BannerConfig bannerConfig, Context context) {
    this.bannerConfig = bannerConfig;
    this.context = context;
  }

  @Override
  public final void onLoaded() {
    InterstitialConfig config = new InterstitialConfig();
    config.adId = bannerConfig.adId;
    config.setZone(bannerConfig.zone);
    BannerDefaults.BannerRequest ir = new BannerDefaults.BannerRequest(new InterstitialOptions(config), AdType.BANNER);
    // Defaults are applied on every onLoaded, even after the ad is already shown.
    BannerDefaults.applyDefaults(MainHandlers.getActivity(context), ir);
    if (!notified) {
      notified = true;
      bannerConfig.showAd();
    }
  }

  @Override
  public final void onComplete() {
    if (!notified) {
      notified = true;
      bannerConfig.showAd();
    }
  }

  @Override
  public final void onClose() {
    // An HTML banner cannot close itself, so the call is only logged.
    Logger.errorMessage("HTML banner tried to call close()");
  }
}
