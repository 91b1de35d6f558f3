/*
 * Builds the fallback text banner for a slot. The slot's size picks a layout, the configured
 * indices pick a style and a colour scheme, and localized texts fill it. The OfferwallClick made
 * once in the constructor handles every tap. The result pairs the view with a tracking id that
 * names what was shown.
 */
package com.appbrain.ads;

import android.content.Context;
import android.view.View;

import core.LocalizedStrings;

/**
 * The local banner, shown when no server banner is chosen or none comes: a text ad in one of
 * AdThemes' styles (the card style on narrow slots) and colour schemes. A tap opens the offerwall.
 */
public final class DefaultBanner extends BannerFactory {
    /**
     * The banner's texts in the SDK's string table: the body (the first entry) and the button
     * label (the label also used beside banner buttons).
     */
    public static final int BODY_TEXT = 0;
    /**
     * Both ids are looked up in LocalizedStrings for the device language, so while the table holds
     * no entry for that language both texts come back empty.
     */
    public static final int LABEL_TEXT = 23;

    public final Context context;
    public final BannerConfig config;
    public final OfferwallClick click;

    public DefaultBanner(Context context, BannerConfig config) {
        this.context = context;
        this.config = config;
        // One listener serves the whole factory, so every view it creates reports taps through the
        // same HtmlBannerCallback.
        this.click = new OfferwallClick(config, context);
    }

    /**
     * The style is config.designIndex and the scheme config.colorSchemeIndex, checked as the server
     * banner checks them. A slot too small for either layout gets no banner.
     */
    @Override
    public BannerHolder createBanner(int width, int height) {
        // classifySize is inherited. Only its results 1 and 3 are tested here, and any other
        // result takes the card layout.
        int size = classifySize(width, height);
        if (size == 3) {
            return null;
        }
        // Both indices pass through BannerConfig.checkIndex, with the array's length, before they
        // index AdThemes' arrays.
        int styleIndex = BannerConfig.checkIndex(config.designIndex, AdThemes.styles.length);
        int schemeIndex =
                BannerConfig.checkIndex(config.colorSchemeIndex, AdThemes.colorSchemes.length);
        AdThemes.AdStyle style = size == 1 ? AdThemes.styles[styleIndex] : AdThemes.cardStyle;
        // Only the language part of the locale is used, e.g. "en" for an English locale in any
        // region.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        AdThemes.TextAdData data = new AdThemes.TextAdData(LocalizedStrings.get(BODY_TEXT, lang),
                LocalizedStrings.get(LABEL_TEXT, lang), AdThemes.colorSchemes[schemeIndex], width,
                height, click);
        // The id names the layout and the scheme. For example, style 2 with scheme 0 gives
        // local&style=2&scheme=0, and the card layout with scheme 0 gives
        // local&style=card&scheme=0.
        String trackingId = "local&style=" + (size == 1 ? String.valueOf(styleIndex) : "card")
                + "&scheme=" + schemeIndex;
        return new BannerHolder(style.createView(context, data), trackingId);
    }

    /**
     * Opens the offerwall for the banner and reports the tap once, as an HTML banner's script
     * does.
     */
    public static final class OfferwallClick implements View.OnClickListener {
        public final HtmlBannerCallback callback;

        public OfferwallClick(BannerConfig config, Context context) {
            this.callback = new HtmlBannerCallback(config, context);
        }

        @Override
        public void onClick(View v) {
            callback.onShowOfferWall();
        }
    }
}
