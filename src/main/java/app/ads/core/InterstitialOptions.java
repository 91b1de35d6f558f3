/*
 * Holds an immutable, serializable set of interstitial display settings, copied either from an
 * InterstitialConfig or from another options object. It also filters the ad id so that only
 * interstitial ids are handed out.
 */
package app.ads.core;

import android.util.Log;

import ads.internal.InterstitialLabels;
import api.AdKey;
import api.InterstitialConfig;
import app.browser.Logger;

import java.io.Serializable;

/**
 * A set of options for showing an interstitial.
 */
public final class InterstitialOptions implements Serializable {

  public final String customAnalytics;
  public final int type;
  public final int theme;
  public final InterstitialConfig.ScreenType screenType;
  public final AdKey adId;

  /**
   * A null key, or one marked interstitial, is returned unchanged. Any other key is logged as a
   * warning to both the SDK logger and the Android log and replaced by null, so a banner id falls
   * back to no id instead of failing.
   */
  public static AdKey validateAdId(AdKey key) {
    if (key != null && !key.interstitial) {
      String message = "Ad id '" + key + "' is not an interstitial id. Using no ad id instead.";
      Logger.warnMessage(message);
      Log.e("AppBrain", message);
      key = null;
    }
    return key;
  }

  /**
   * Create InterstitialOptions with default settings.
   */
  public InterstitialOptions() {
    this(null);
  }

  /**
   * Create InterstitialOptions from InterstitialConfig, or use default config
   * values if null.
   */
  public InterstitialOptions(InterstitialConfig config) {
    if (config == null) {
      config = new InterstitialConfig();
    }
    customAnalytics = config.customAnalytics;
    // Type and theme are fixed at 1 whatever the config says; the copy constructor carries these
    // values over.
    type = 1;
    theme = 1;
    screenType = config.screenType;
    adId = config.adId;
  }

  /**
   * Copies every field of other except customAnalytics, which is replaced. other must be non-null.
   */
  public InterstitialOptions(InterstitialOptions other, String customAnalytics) {

    this.customAnalytics = customAnalytics;
    type = other.type;
    theme = other.theme;
    screenType = other.screenType;
    adId = other.adId;
  }

  /**
   * Get id ensuring that only interstitial ids are used, no banner ids.
   */
  public AdKey getAdId() {
    return validateAdId(adId);
  }

  @Override
  public String toString() {
    return "InterstitialOptions{"
        + "customAnalytics='" + customAnalytics + '\''
        + ", type=" + InterstitialLabels.typeName(type)
        + ", theme=" + InterstitialLabels.themeName(theme)
        + ", screenType=" + screenType
        + ", adId=" + adId
        + '}';
  }
}
