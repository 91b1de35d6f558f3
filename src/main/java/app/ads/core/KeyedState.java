/*
 * Install-tracking states kept by package name in the "InstallTrackingMap" preference. It can also
 * read a package's first install time and format the timing text of tracking events.
 */
package app.ads.core;

import android.content.pm.PackageInfo;

import java.util.Map;

import app.browser.StoreUtils;
import messages.TrackedState;
import proto.ProtoMessage;

/**
 * The install-tracking states by package name, kept in the "InstallTrackingMap" preference.
 */
public final class KeyedState {
    /**
     * The map stores each value through the preference, parsing it as a TrackedState.
     */
    public final Map<String, ProtoMessage> states =
        new PrefStore.InstallTrackingMap(TrackedState.DEFAULT_INSTANCE.getParserForType());

    /**
     * The extra text of a tracking event: the start of the tracked span and its length, in ms.
     */
    public static String formatTimes(long start, long elapsed) {
        // For example, (1000, 250) gives "1000,250".
        return start + "," + elapsed;
    }

    /**
     * The installed state of one package.
     */
    public static final class PackageState {
        public final String packageName;

        public PackageState(String packageName) {
            this.packageName = packageName;
        }

        /** The first install time, or null when the package is not installed. */
        public Long getInstallTime() {
            PackageInfo info = StoreUtils.getPackageInfo(packageName);
            // The time is firstInstallTime from PackageInfo, in ms since the epoch. Null whenever
            // StoreUtils gives no package info.
            return info == null ? null : info.firstInstallTime;
        }
    }
}
