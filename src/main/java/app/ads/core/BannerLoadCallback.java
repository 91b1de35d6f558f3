package app.ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.browser.Callback;
import app.browser.MainHandlers;
import app.browser.WeightUtils;
import app.browser.WebViewFactory;
import com.appbrain.a.h_2$b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class BannerLoadCallback implements Callback {
    public final Callback next;
    public final Context context;
    public final com.appbrain.a.b_2 request;

    /**
     * Turns the response into a renderer. next always receives a value, and it is null when the
     * response is null, no WebView is created, or the ad index is negative.
     */
    @Override
    public final void deliver(Object result) {
        Callback next = this.next;
        Context ctx = this.context;
        com.appbrain.a.b_2 config = this.request;
        com.appbrain.a.f_2.b_2 response = (com.appbrain.a.f_2.b_2) result;
        com.appbrain.a.d_2 renderer = null;

        if (response != null) {
            if (response.a.A()) {
                // HTML ad path
                WebView webView = WebViewFactory.create(ctx);
                if (webView != null) {
                    WebViewFactory.configure(webView);

                    String html = response.a.B;
                    webView.loadData(html, "text/html", "UTF-8");

                    webView.addJavascriptInterface(new com.appbrain.a.c_2(MainHandlers.getActivity(ctx), false,
                            new h_2$b(config, ctx), config.g), "appbrain");

                    com.appbrain.a.i_2.a_2 queryBuilder = new com.appbrain.a.i_2.a_2();
                    if (config.g != null) {
                        queryBuilder.c(config.g.id);
                        queryBuilder.b(com.appbrain.a.v_2.b(config.k));
                    }

                    String tail = queryBuilder.toString();
                    String baseUrl = response.a.x;
                    // The ad URL is the base URL, then the builder's query text, then "&html=1".
                    String adUrl = baseUrl + tail + "&html=1";

                    renderer = new com.appbrain.a.h_2(webView, adUrl);
                }
            } else {
                // Native ad path
                int adIndex = response.a();
                AdDataHolder adData = null;

                if (adIndex >= 0) {
                    adData = new AdDataHolder(response.a, adIndex);
                }

                if (adData != null) {
                    Objects.requireNonNull(config);
                    int layoutType = config.f;
                    boolean hasPackage = !TextUtils.isEmpty(adData.category);
                    boolean isValidLayout = Arrays.binarySearch(com.appbrain.a.g_2.d, layoutType) >= 0;
                    // g_2.d must be sorted for binarySearch. The requested layout is kept only if
                    // it is in 0..3 and its membership in g_2.d matches whether the ad has a
                    // non-empty category.
                    boolean needsLayoutFix = layoutType < 0 || layoutType >= 4 || hasPackage != isValidLayout;

                    int finalLayout = layoutType;
                    if (needsLayoutFix) {
                        // With a category, all of 0..3 are candidates. Without one, only indexes
                        // absent from g_2.d are candidates; if g_2.d held {1,3}, that leaves
                        // {0,2}.
                        ArrayList<Integer> candidates = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            boolean isTemplateLayout = Arrays.binarySearch(com.appbrain.a.g_2.d, i) >= 0;
                            if (hasPackage || !isTemplateLayout) {
                                candidates.add(i);
                            }
                        }
                        int pick = WeightUtils.randomWeight(candidates.size());
                        finalLayout = candidates.get(pick);
                    }

                    com.appbrain.a.g_2.r_2 template;
                    switch (finalLayout) {
                        case 0:
                            template = new com.appbrain.a.g_2.i_2();
                            break;
                        case 1:
                            template = new com.appbrain.a.g_2.g_3();
                            break;
                        case 2:
                            template = new com.appbrain.a.g_2.t_2();
                            break;
                        case 3:
                            template = new com.appbrain.a.g_2.k_2();
                            break;
                        default:
                            // finalLayout is always in 0..3 here, so this branch cannot be reached
                            // by the code above.
                            throw new IllegalStateException("Invalid index for SingleAppBannerRenderer: "
                                    + String.valueOf(finalLayout));
                    }

                    // The width from config.d is passed only when template.a is set, otherwise 0.
                    int initialWidth = template.a ? config.d : 0;
                    renderer = new com.appbrain.a.q_2(ctx, finalLayout, initialWidth, template, config, adData);
                }
            }
        }
        next.deliver(renderer);
    }

    public BannerLoadCallback(Callback next, Context context, com.appbrain.a.b_2 request) {
        this.next = next;
        this.context = context;
        this.request = request;
    }
}
