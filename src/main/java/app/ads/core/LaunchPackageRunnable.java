/*
 * A Runnable that launches one installed package through StoreUtils when run.
 */
package app.ads.core;

import app.browser.StoreUtils;

/**
 * Launches an installed package when run.
 */
public final class LaunchPackageRunnable implements Runnable {
    public final String packageName;

    public LaunchPackageRunnable(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        StoreUtils.launchApp(packageName);
    }
}
