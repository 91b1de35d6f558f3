/*
 * Runnable that reports NO_FILL to the owner's wrapped listener; InterstitialBuilder posts it only
 * when that listener is non-null.
 */
package app.ads.core;

import api.AdListener;

public final class NoFillNotifier implements Runnable {
    public final InterstitialBuilder owner;

    public NoFillNotifier(InterstitialBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.wrappedListener.onAdFailedToLoad(AdListener.ErrorCode.NO_FILL);
    }
}
