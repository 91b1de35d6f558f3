package com.appbrain.ads;

import android.content.Context;

import app.browser.Logger;
import app.browser.MainHandlers;
import app.ads.core.InterstitialOptions;
import api.InterstitialConfig;
import proto.AdType;

/**
 * Reports the banner through showAd at most once, whichever of onShowOfferWall or onTrack fires
 * first.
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
  public final void onShowOfferWall() {
    InterstitialConfig config = new InterstitialConfig();
    config.adId = bannerConfig.adId;
    config.setZone(bannerConfig.zone);
    ScreenOpener.OfferwallRequest request = new ScreenOpener.OfferwallRequest(new InterstitialOptions(config), AdType.BANNER);
    // The offerwall opens on every onShowOfferWall, even after the ad is already shown.
    ScreenOpener.openOfferwall(MainHandlers.getActivity(context), request);
    if (!notified) {
      notified = true;
      bannerConfig.showAd();
    }
  }

  @Override
  public final void onTrack() {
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
