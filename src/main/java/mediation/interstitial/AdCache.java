/*
 * A first-in, first-out queue of a config's AdResponse entries, taken in turn by the waterfall.
 */
package mediation.interstitial;

import proto.AdResponse;
import proto.ConfigResponse;

import java.util.ArrayDeque;

/**
 * The mediated ads of a config still to try, in config order.
 */
public final class AdCache {
    private final ArrayDeque<AdResponse> ads = new ArrayDeque<AdResponse>();

    public void store(ConfigResponse config) {
        // Entries are appended, so a second store queues behind any entries left from the first.
        for (int i = 0; i < config.adCount(); i++) {
            ads.add((AdResponse) config.ads.get(i));
        }
    }

    /** The next ad to try, or null when none is left. */
    public AdResponse take() {
        // poll returns null when the deque is empty.
        return ads.poll();
    }
}
