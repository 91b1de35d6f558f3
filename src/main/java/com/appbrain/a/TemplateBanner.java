/*
 * The constructor fixes the colour scheme, template, ad data and one offerwall click. createBanner
 * builds a template view for each size it is asked for. The banner's key is the ad key with the
 * layout appended, so key "k" and layout 2 give "k&layout=2".
 */
package com.appbrain.a;

import android.content.Context;

import app.ads.core.AdDataHolder;

import com.appbrain.ads.AdThemes;
import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.BannerFactory;
import com.appbrain.ads.DefaultBanner;

/**
 * A server banner for one app ad, drawn by one of AdThemes' templates. A tap opens the offerwall,
 * as on the local banner.
 */
public final class TemplateBanner extends BannerFactory {
    public final Context context;
    public final int layout;
    public final AdThemes.ColorScheme colorScheme;
    public final AdThemes.Template template;
    public final AdDataHolder adData;
    public final DefaultBanner.OfferwallClick click;

    public TemplateBanner(Context context, int layout, int schemeIndex, AdThemes.Template template,
            BannerConfig config, AdDataHolder adData) {
        this.context = context;
        this.layout = layout;
        // The index goes through BannerConfig.checkIndex with the array length before it is used.
        this.colorScheme = AdThemes.colorSchemes[
                BannerConfig.checkIndex(schemeIndex, AdThemes.colorSchemes.length)];
        this.template = template;
        this.adData = adData;
        // A single click object serves every banner this factory creates.
        this.click = new DefaultBanner.OfferwallClick(config, context);
    }

    @Override
    public BannerHolder createBanner(int width, int height) {
        // A zero width or height gives no banner, so nothing is built for an unmeasured host.
        if (width == 0 || height == 0) {
            return null;
        }
        AdThemes.AdContent content =
                new AdThemes.AdContent(adData.title, adData.body, adData.iconUrl, click);
        AdThemes.ImageAdData data =
                new AdThemes.ImageAdData(content, adData.imageUrl, colorScheme, width, height);
        return new BannerHolder(template.createView(context, data), adData.key + "&layout=" + layout);
    }
}
