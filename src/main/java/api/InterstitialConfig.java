/*
 * The app's settings for one interstitial: analytics text, screen type, ad id and zone.
 * InterstitialOptions copies them from here.
 */
package api;

/**
 * The app's settings for an interstitial; InterstitialOptions copies them.
 */
public final class InterstitialConfig {

    /** No caller sets a screen type; the field is carried as given. */
    public enum ScreenType {
    }

    public String customAnalytics;
    public ScreenType screenType;
    public AdKey adId;
    /**
     * Set directly or through setZone. Both only store the value.
     */
    public String zone;

    public void setZone(String zone) {
        this.zone = zone;
    }
}
