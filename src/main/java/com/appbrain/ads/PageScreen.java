/*
 * Fits the offerwall page to the screen lifecycle. Each call the host makes on the screen is
 * passed straight to the OfferwallPage built in the constructor, so a subclass only supplies a
 * screen name.
 */
package com.appbrain.ads;

import android.os.Bundle;
import android.view.View;

/**
 * A screen whose content is the server's page for its request (its "src" type and options): the
 * same page loading, spinner, offline retry page and link handling as the offerwall, through an
 * OfferwallPage it holds.
 */
public abstract class PageScreen extends AppBrainScreen {
    public final OfferwallPage page;

    public PageScreen(Host host) {
        super(host);
        // The page gets the same host as the screen, so both act on one host.
        page = new OfferwallPage(host);
    }

    @Override
    public View createView(Bundle args, Bundle savedInstanceState) {
        return page.createView(args, savedInstanceState);
    }

    @Override
    public void saveState(Bundle out) {
        page.saveState(out);
    }

    @Override
    public boolean isAppPopup() {
        // The screen counts as an app popup if either the base screen or the page says so.
        return super.isAppPopup() || page.isAppPopup();
    }

    @Override
    public boolean hasExitDialog() {
        return page.hasExitDialog();
    }

    @Override
    public void onShow() {
        page.onShow();
    }

    @Override
    public void onPause() {
        page.onPause();
    }

    @Override
    public void onDestroyed() {
        page.onDestroyed();
    }
}
