/*
 * Turns a cached ad response into a banner renderer and passes it, or null, to the next callback.
 * HTML responses become a configured WebView that is loaded with the markup, exposed to JavaScript
 * as "appbrain" and paired with an ad URL. Other responses pick one ad by tag index and render it
 * with one of four templates, choosing a compatible layout at random when the configured one does
 * not fit. The next callback gets null when the response is null, no WebView is created or no ad
 * index is picked.
 */
package app.ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.browser.Callback;
import app.browser.MainHandlers;
import app.browser.WeightUtils;
import app.browser.WebViewFactory;
import com.appbrain.ads.AdJsInterface;
import com.appbrain.ads.AdThemes;
import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.ScreenOpener;
import com.appbrain.ads.BannerFactory;
import com.appbrain.ads.HtmlBannerCallback;
import com.appbrain.ads.ResponseCache;
import com.appbrain.ads.ThrottledLogger;
import com.appbrain.ads.WebViewAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class BannerLoadCallback implements Callback {
    public final Callback next;
    public final Context context;
    public final BannerConfig config;

    @Override
    public final void deliver(Object result) {
        ResponseCache.CachedResponse response = (ResponseCache.CachedResponse) result;
        BannerFactory renderer = null;

        // A null response skips both paths, so renderer stays null.
        if (response != null) {
            if (response.response.hasHtml()) {
                // HTML ad path
                WebView webView = WebViewFactory.create(context);
                // If WebViewFactory returns no view, renderer stays null and the next callback
                // receives null.
                if (webView != null) {
                    WebViewFactory.configure(webView);

                    String html = response.response.html;
                    webView.loadData(html, "text/html", "UTF-8");

                    webView.addJavascriptInterface(new AdJsInterface(MainHandlers.getActivity(context), false,
                            new HtmlBannerCallback(config, context), config.adId), "appbrain");

                    ThrottledLogger.QueryBuilder queryBuilder = new ThrottledLogger.QueryBuilder();
                    // The id and encoded zone are added to the query only when the config has an
                    // ad id; otherwise the tail is whatever an empty builder produces.
                    if (config.adId != null) {
                        queryBuilder.withId(config.adId.id);
                        queryBuilder.withTag(ScreenOpener.encodeZone(config.zone));
                    }

                    String tail = queryBuilder.toString();
                    String baseUrl = response.response.baseUrl;
                    // The ad URL is the response's base URL, then the builder's query text, then
                    // the fixed html=1 parameter.
                    String adUrl = baseUrl + tail + "&html=1";

                    renderer = new WebViewAd(webView, adUrl);
                }
            } else {
                // Native ad path
                int adIndex = response.pickTagIndex();
                AdDataHolder adData = null;

                if (adIndex >= 0) {
                    adData = new AdDataHolder(response.response, adIndex);
                }

                if (adData != null) {
                    Objects.requireNonNull(config);
                    int layoutType = config.designIndex;
                    boolean hasCategory = !TextUtils.isEmpty(adData.category);
                    boolean isValidLayout = Arrays.binarySearch(AdThemes.layoutTypes, layoutType) >= 0;
                    // layoutTypes must be sorted for binarySearch. The requested layout is kept only if
                    // it is in 0..3 and its membership in layoutTypes matches whether the ad has a
                    // non-empty category.
                    boolean needsLayoutFix = layoutType < 0 || layoutType >= 4 || hasCategory != isValidLayout;

                    int finalLayout = layoutType;
                    if (needsLayoutFix) {
                        // With a category, all of 0..3 are candidates. Without one, only indexes
                        // absent from layoutTypes are candidates; if it held {1,3}, that leaves
                        // {0,2}.
                        ArrayList<Integer> candidates = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            boolean isTemplateLayout = Arrays.binarySearch(AdThemes.layoutTypes, i) >= 0;
                            if (hasCategory || !isTemplateLayout) {
                                candidates.add(i);
                            }
                        }
                        // One candidate is picked at random by position, and its value, not the
                        // position, becomes the layout.
                        int pick = WeightUtils.randomIndex(candidates.size());
                        finalLayout = candidates.get(pick);
                    }

                    AdThemes.Template template;
                    switch (finalLayout) {
                        case 0:
                            template = new AdThemes.BannerTemplate();
                            break;
                        case 1:
                            template = new AdThemes.DownloadBannerTemplate();
                            break;
                        case 2:
                            template = new AdThemes.IconBannerTemplate();
                            break;
                        case 3:
                            template = new AdThemes.ImageTemplate();
                            break;
                        // finalLayout is in 0..3 on both paths (unchanged when valid, or drawn
                        // from 0..3), so this branch only guards against a change to that logic.
                        default:
                            throw new IllegalStateException("Invalid index for SingleAppBannerRenderer: "
                                    + String.valueOf(finalLayout));
                    }

                    // The colour scheme index is passed only to templates that use the ad's
                    // scheme (usesColorScheme), otherwise 0.
                    int schemeIndex = template.usesColorScheme ? config.colorSchemeIndex : 0;
                    // The banner receives finalLayout rather than config.designIndex, so a
                    // replaced layout reaches the renderer.
                    renderer = new com.appbrain.a.TemplateBanner(context, finalLayout, schemeIndex, template, config, adData);
                }
            }
        }
        // next.deliver runs once per call with the renderer or null, unless an exception is thrown
        // first.
        next.deliver(renderer);
    }

    public BannerLoadCallback(Callback next, Context context, BannerConfig config) {
        this.next = next;
        this.context = context;
        this.config = config;
    }
}
