/*
 * Decides whether an interstitial may load or be offered, using an OfferConfig that holds a
 * minimum interval and a probability, plus timestamps kept in the SDK prefs. createConfig builds
 * the config from StatsRecorder values, canShow checks the interval and rolls the probability, and
 * recordOffer runs canShow on the offer key and saves both timestamps when it passes. The single
 * instance lives in Holder and is created when Holder is first used.
 */
package app.ads.core;

import com.appbrain.ads.ScreenOpener;
import model.RecordInfo;
import app.browser.PrefEditor;
import app.browser.PrefStore;
import app.browser.PrefsManager;

public final class OfferHelper {
    private static final String LAST_INTLOAD_TIME_KEY = "last_intload_time";
    private static final String LAST_OFFER_TIME_KEY = "last_offer_time";

    public static RecordInfo.OfferConfig createConfig(String intervalKey,
                                                      int defaultSeconds,
                                                      String probKey) {
        // The stored value is in seconds; multiplying by 1000L gives long arithmetic, so 30
        // becomes 30000 ms with no int overflow.
        final long recentIntloadMs =
                StatsRecorder.readInt(intervalKey, defaultSeconds) * 1000L;
        double offerProb = StatsRecorder.readDouble(probKey, 1);
        RecordInfo.OfferConfig.Builder offerOptionsBuilder =
                (RecordInfo.OfferConfig.Builder) RecordInfo.OfferConfig.DEFAULT_INSTANCE.toBuilder();
        // Bit 1 flags intervalMs and bit 2 flags probability, each written after its own
        // copyOnWrite.
        offerOptionsBuilder.copyOnWrite();
        ((RecordInfo.OfferConfig) offerOptionsBuilder.instance).bitField |= 1;
        ((RecordInfo.OfferConfig) offerOptionsBuilder.instance).intervalMs = recentIntloadMs;
        offerOptionsBuilder.copyOnWrite();
        ((RecordInfo.OfferConfig) offerOptionsBuilder.instance).bitField |= 2;
        ((RecordInfo.OfferConfig) offerOptionsBuilder.instance).probability = offerProb;
        return (RecordInfo.OfferConfig) offerOptionsBuilder.build();
    }

    public static boolean canShow(final String lastShownKey,
                                  RecordInfo.OfferConfig config) {
        // Returns false whenever the SDK is disabled or ScreenOpener.canOpenScreens() fails, whatever the config.
        if (SdkStatus.instance.isEnabled() && ScreenOpener.canOpenScreens()) {
            if (config == null) {
                return true;
            }
            final PrefStore prefs = PrefsManager.instance.getSdkPrefs();
            // The default of 0 means nothing was recorded, which always passes the interval check.
            long lastLoadTime = prefs.getLong(lastShownKey, 0L);
            final long now = System.currentTimeMillis();
            final long recentIntloadTime = now - config.intervalMs;

            // A stored time later than now, as after the clock moves back, is reset to 0, and this
            // call skips the interval check and goes straight to the probability roll.
            if (lastLoadTime > now) {
                PrefEditor editor = new PrefEditor(prefs);
                editor.putLong(lastShownKey, 0);
                PrefsManager.applyEdit(editor);
            } else if (lastLoadTime > recentIntloadTime) {
                return false;
            }
            // A probability of 1 always passes because Math.random() is below 1, and 0 never
            // passes.
            return Math.random() < config.probability;
        }
        return false;
    }

    /**
     * Performs the offer checks, saving the load and offer times when they pass.
     */
    public synchronized boolean recordOffer(RecordInfo.OfferConfig optionsForActivity,
                                            long lastPreloadTime) {
        boolean offerAlerted = canShow(LAST_OFFER_TIME_KEY, optionsForActivity);
        if (offerAlerted) {
            PrefStore prefs = PrefsManager.instance.getSdkPrefs();
            PrefEditor editor = new PrefEditor(prefs);
            // The preload time passed in is saved as the load time, not the current time.
            editor.putLong(LAST_INTLOAD_TIME_KEY, lastPreloadTime);
            editor.putLong(LAST_OFFER_TIME_KEY, System.currentTimeMillis());
            PrefsManager.applyEdit(editor);
        }
        return offerAlerted;
    }

    public static final class Holder {
        public static final OfferHelper INSTANCE = new OfferHelper();
    }
}
