// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the
// service's feature flags, each with the value it has when no remote config is present.
package com.google.android.gms.measurement.internal;

public final class FeatureFlag {
    /**
     * Checked by EngagementTimer before it stamps the engagement time: when on, the time is stamped
     * only once the service has started. Off by default.
     */
    public static final FeatureFlag STAMP_ONLY_WHEN_STARTED = new FeatureFlag(false);

    public final boolean defaultValue;

    public FeatureFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
