/*
 * Creates adapters by reflection and builds the config request for mediation.
 */
package mediation.interstitial;

import com.appbrain.mediation.AppBrainInterstitialAdapter;

import api.AdKey;
import request.ConfigRequest;

/**
 * Builds network adapters and the mediation config request.
 */
public final class AdapterFactory {

    /** An adapter with the network number it was built for. */
    public static final class Holder {
        public final AppBrainInterstitialAdapter adapter;
        public final int networkType;

        public Holder(AppBrainInterstitialAdapter adapter, int networkType) {
            this.adapter = adapter;
            this.networkType = networkType;
        }
    }

    /** A new instance of the named adapter class, or null when it is absent or can't be built. */
    public static Object create(String className) {
        try {
            // Needs an accessible no-argument constructor. Any Throwable, such as a missing class,
            // no such constructor or an error in the class's initializer, gives null instead of
            // being thrown.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Null without an ad id: only an ad unit can have a mediation config. */
    public static ConfigRequest buildConfigRequest(AdKey adKey, int requestType) {
        if (adKey == null) {
            return null;
        }
        // The request carries the type and adKey.unitId, and the builder's result is cast back to
        // ConfigRequest.
        return (ConfigRequest) new ConfigRequest.Builder()
                .setType(requestType)
                .setUnitId(adKey.unitId)
                .build();
    }
}
