// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): the flag
// check EngagementTimer makes before it records engagement. The measurement service is not
// rebuilt, so there is no flag state to load and the check passes.
package com.google.android.gms.internal.measurement;

public final class FlagState {
    public static void check() {
    }
}
