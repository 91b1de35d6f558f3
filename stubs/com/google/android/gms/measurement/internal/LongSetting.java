// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): a stored
// long setting of the service, such as the last engagement time.
package com.google.android.gms.measurement.internal;

public final class LongSetting {
    public volatile long value;

    public void set(long value) {
        this.value = value;
    }
}
