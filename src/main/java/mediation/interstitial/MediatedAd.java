/*
 * Holds the state machine of one mediation attempt. Each on* report acts only from the states it
 * expects. FAILED is the end state for failures, cancels and closes alike, so reports that arrive
 * after it are dropped. RequestTimeoutTask and ShowTimeoutTask read and change the same state
 * field.
 */
package mediation.interstitial;

import android.app.Activity;

import proto.AdResponse;

/**
 * One mediated ad of a LoadQueue: the network adapter asked for it, its config entry and its
 * state. The adapter reports back through the on* methods; the controller hears them through the
 * Listener. A state of null means not requested yet.
 */
public final class MediatedAd {

    public enum State {
        LOADING,
        LOADED,
        LOADING_TIMEOUT,
        OPENING,
        SHOWN,
        FAILED
    }

    public interface Listener {
        void onFailed(LoadError reason);

        void onLoaded(MediatedAd ad);

        void onPresented();

        void onClick();

        void onDismissed();
    }

    /** How long a request may take before the next ad is tried. */
    public static final long LOAD_TIMEOUT_MS = 10000L;
    /** How long an accepted show may take to open. */
    public static final long SHOW_TIMEOUT_MS = 5000L;

    public final Activity activity;
    public final AdapterFactory.Holder adapter;
    public final AdResponse networkConfig;
    public final Listener listener;
    public final long timeoutMillis = LOAD_TIMEOUT_MS;
    public final long showTimeoutMs = SHOW_TIMEOUT_MS;
    /**
     * The field is public, and the timeout tasks read and write it directly.
     */
    public State state;

    public MediatedAd(Activity activity, AdapterFactory.Holder adapter, AdResponse networkConfig,
            Listener listener) {
        this.activity = activity;
        this.adapter = adapter;
        this.networkConfig = networkConfig;
        this.listener = listener;
    }

    /** The load failed, or the show did; later reports of the adapter are ignored. */
    public void fail(LoadError reason) {
        // Once FAILED, further calls report nothing. RequestTimeoutTask reports TIMEOUT without
        // entering FAILED, so a later load failure still reaches onFailed.
        if (state == State.FAILED) {
            return;
        }
        state = State.FAILED;
        listener.onFailed(reason);
    }

    /** Drops the ad without reporting; later reports of the adapter are ignored. */
    public void cancel() {
        state = State.FAILED;
    }

    /** A late load after the request timeout still counts. */
    public void onAdLoaded() {
        // For example, an ad whose RequestTimeoutTask fired at 10 s and that loads at 12 s is
        // still LOADING_TIMEOUT, so it becomes LOADED and onLoaded fires.
        if (state == State.LOADING || state == State.LOADING_TIMEOUT) {
            state = State.LOADED;
            listener.onLoaded(this);
        }
    }

    public void onAdFailedToLoad(LoadError reason) {
        if (state == State.LOADING || state == State.LOADING_TIMEOUT) {
            fail(reason);
        }
    }

    public void onAdOpened() {
        // Only an accepted show, one in OPENING, can open. Moving to SHOWN is what keeps
        // ShowTimeoutTask from failing it.
        if (state == State.OPENING) {
            state = State.SHOWN;
            listener.onPresented();
        }
    }

    public void onAdClicked() {
        // Clicks count only while the ad is on screen.
        if (state == State.SHOWN) {
            listener.onClick();
        }
    }

    public void onAdClosed() {
        if (state == State.SHOWN) {
            // Closing reuses FAILED as the end state, so any later open, click or close is
            // ignored.
            state = State.FAILED;
            listener.onDismissed();
        }
    }
}
