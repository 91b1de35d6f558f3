// Stand-in for the SDK's mediation analytics upload (its server is not rebuilt here): events are
// only written to the log.
package mediation.interstitial;

import android.util.Log;

public final class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics get() {
        return instance;
    }

    public void logNoFill(String requestId) {
        Log.println(Log.DEBUG, "AppBrain", "Mediation no fill: " + requestId);
    }

    public void logFailure(String requestId, String placementId, LoadError reason) {
        Log.println(Log.DEBUG, "AppBrain",
                "Mediation failure: " + requestId + " " + placementId + " " + reason);
    }

    public void logConfigLoaded(String requestId, int version) {
        Log.println(Log.DEBUG, "AppBrain", "Mediation config " + version + " for " + requestId);
    }
}
