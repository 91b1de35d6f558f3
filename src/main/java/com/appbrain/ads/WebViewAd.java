/*
 * Offers a WebView as a banner: the one WebViewHandler built here is returned for every
 * createBanner call, unless a parent dimension is zero.
 */
package com.appbrain.ads;

import android.webkit.WebView;

/**
 * An Advertisement that is baked directly into a WebView.
 */
public final class WebViewAd extends BannerFactory {
  public final WebViewHandler handler;

  public WebViewAd(WebView webView, String id) {
    this.handler = new WebViewHandler(webView, id, webView);
  }

  @Override
  public final BannerHolder createBanner(int parentWidth, int parentHeight) {
    if (parentWidth == 0 || parentHeight == 0) {
      return null;
    }
    return handler;
  }
}
