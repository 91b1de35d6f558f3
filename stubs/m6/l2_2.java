// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the
// service's feature flags, each with the value it has when no remote config is present.
package m6;

public final class l2_2 {
    /** Checked by EngagementTimer before it stamps the engagement time; off by default. */
    public static final l2_2 d0 = new l2_2(false);

    public final boolean defaultValue;

    public l2_2(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
