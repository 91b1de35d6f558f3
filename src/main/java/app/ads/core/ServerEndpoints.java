/*
 * Builds six fixed endpoint configurations once, in the static initializer, and exposes them as
 * constants. Each starts from a Builder given one host or a comma-separated host list. It then
 * sets a hostKey, optionally a default path with its pathKey, a numeric limit and the enabled
 * flag, and is turned into a UrlConfig.
 */
package app.ads.core;

import app.browser.UrlConfig;

public final class ServerEndpoints {
    public static final UrlConfig primaryEndpoints;
    public static final UrlConfig adEndpoints;
    public static final UrlConfig adEndpointsPb;
    public static final UrlConfig offerwallEndpoints;
    public static final UrlConfig noGooglePlayEndpoints;
    public static final UrlConfig mediationEndpoints;

    static {
        UrlConfig.Builder builder = new UrlConfig.Builder("https://sdk.appbrain.com,https://sdk-b.apptornado.com");
        builder.hostKey = "pserver";
        builder.defaultPath = "/api/pb?action=";
        builder.pathKey = "ppath";
        builder.limit = 8086;
        builder.enabled = true;
        primaryEndpoints = new UrlConfig(builder);
        UrlConfig.Builder builder2 = new UrlConfig.Builder("https://applift-a.apptornado.com,https://applift-b.apptornado.com");
        builder2.hostKey = "adserver";
        builder2.enabled = true;
        builder2.limit = 8092;
        adEndpoints = new UrlConfig(builder2);
        // Derived from adEndpoints through toBuilder, then given only the path fields that
        // adEndpoints does not set.
        UrlConfig.Builder builder3 = adEndpoints.toBuilder();
        builder3.defaultPath = "/api/pb?action=";
        builder3.pathKey = "ppath";
        adEndpointsPb = new UrlConfig(builder3);
        // Every field is assigned explicitly. The later assignments win, so the final path pair is
        // "/offerwall/" with "offer_url", and requireHttps is false.
        UrlConfig.Builder builder4 = new UrlConfig.Builder("https://applift-a.apptornado.com");
        builder4.defaultPath = null;
        builder4.limit = 8092;
        builder4.enabled = true;
        builder4.hostKey = "owserver";
        builder4.pathKey = null;
        builder4.overrideKey = null;
        builder4.provider = null;
        builder4.requireHttps = false;
        builder4.defaultPath = "/offerwall/";
        builder4.pathKey = "offer_url";
        offerwallEndpoints = new UrlConfig(builder4);
        // Same host, hostKey and limit as the offerwall config, differing only in the path pair.
        UrlConfig.Builder builder5 = new UrlConfig.Builder("https://applift-a.apptornado.com");
        builder5.defaultPath = null;
        builder5.limit = 8092;
        builder5.enabled = true;
        builder5.hostKey = "owserver";
        builder5.pathKey = null;
        builder5.overrideKey = null;
        builder5.provider = null;
        builder5.requireHttps = false;
        builder5.defaultPath = "/no-google-play";
        builder5.pathKey = "noplaypath";
        noGooglePlayEndpoints = new UrlConfig(builder5);
        // Leaves pathKey, overrideKey, provider and requireHttps at whatever the Builder
        // constructor sets.
        UrlConfig.Builder builder6 = new UrlConfig.Builder("https://mediation1.apptornado.com");
        builder6.hostKey = "medserver";
        builder6.defaultPath = "/api/mediation?action=";
        builder6.enabled = true;
        builder6.limit = 8113;
        mediationEndpoints = new UrlConfig(builder6);
    }
}
