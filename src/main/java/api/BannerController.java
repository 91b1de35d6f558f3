package api;

/**
 * The host app's listener on a banner (BannerConfig.controller).
 */
public interface BannerController {
    /** The banner was tapped and opened its ad. */
    void show();

    /** Whether the banner has something to show. */
    void setVisible(boolean visible);
}
