/*
 * A PageScreen that only supplies the name "redirect"; page loading and link handling come from
 * OfferwallPage.
 */
package com.appbrain.ads;

/**
 * The redirect page; the links it leads to open outside the app.
 */
public final class RedirectScreen extends PageScreen {
    public RedirectScreen(Host host) {
        super(host);
    }

    @Override
    public String getScreenName() {
        return "redirect";
    }
}
