/*
 * A single shared instance holds one volatile flag, which stays true until something sets it
 * false.
 */
package app.ads.core;

/**
 * Whether the bundled SDK is enabled. While it is not, its screens show their fallback view and
 * a banner skips sampling.
 */
public final class SdkStatus {
    public static final SdkStatus instance = new SdkStatus();

    public volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
