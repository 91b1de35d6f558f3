/*
 * Ties a WebView banner's visibility to the WebView itself, resuming it through PlatformSupport
 * when the banner is shown and pausing it when hidden.
 */
package com.appbrain.ads;

import android.view.View;
import android.webkit.WebView;

import app.browser.PlatformSupport;

public final class WebViewHandler extends BannerFactory.BannerHolder {
  public final WebView webView;

  public WebViewHandler(View view, String id, WebView webView) {
    super(view, id);
    this.webView = webView;
  }

  @Override
  public final void onShown() {
    PlatformSupport.getInstance().resumeWebView(webView);
  }

  @Override
  public final void onHidden() {
    PlatformSupport.getInstance().pauseWebView(webView);
  }
}
