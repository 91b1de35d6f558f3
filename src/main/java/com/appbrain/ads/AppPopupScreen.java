/*
 * Adds nothing to PageScreen except the screen name it reports.
 */
package com.appbrain.ads;

/**
 * The app popup; back is blocked for a while after it opens (AppBrainScreen.isAppPopup).
 */
public final class AppPopupScreen extends PageScreen {
    public AppPopupScreen(Host host) {
        super(host);
    }

    @Override
    public String getScreenName() {
        return "app_popup";
    }
}
