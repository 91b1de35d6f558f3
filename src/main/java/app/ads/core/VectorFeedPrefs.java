/*
 * Computes and caches a summary of installed packages. The summary holds the oldest non-system
 * install from a listed installer, counts of such installs overall and in the last 7 and 30 days,
 * and an array of flag values. readValue and writeValue map the summary to and from PrefStore
 * keys. fetchValue starts from the cached value, rescans packages in a background task through
 * InstallScanner, and delivers the new summary, or the cached one if the scan fails.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import app.browser.AsyncTask;
import app.browser.CachedValue;
import app.browser.Callback;
import app.browser.Logger;
import app.browser.PrefStore;
import app.browser.StoreUtils;
import app.browser.StringHash;

import app.context.AppContext;
import text.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class VectorFeedPrefs extends CachedValue {

    @Override
    public final Object readValue(PrefStore prefs) {
        // Missing keys read as 0 for the time and -1 for each count. flags has length 0, 1 or 2
        // depending on which of pref_f and pref_f2 are stored; for example, pref_f=3 with no
        // pref_f2 gives {3}.
        long oldestInstallMillis = prefs.getLong("pref_ola", 0L);
        int trustedCount = prefs.getInt("pref_ac", -1);
        int last7Count = prefs.getInt("pref_ac7", -1);
        int last30Count = prefs.getInt("pref_ac30", -1);
        int knownCount = prefs.getInt("pref_f", -1);
        int[] flags = null;
        if (knownCount >= 0) {
            int installerFlag = prefs.getInt("pref_f2", -1);
            flags = installerFlag < 0 ? new int[]{knownCount} : new int[]{knownCount, installerFlag};
        } else {
            flags = new int[0];
        }
        return new VectorData(oldestInstallMillis, trustedCount, last7Count, last30Count, flags);
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, Object value) {
        VectorData data = (VectorData) value;
        editor.putLong("pref_ola", data.oldestInstall);
        editor.putInt("pref_ac", data.count);
        editor.putInt("pref_ac7", data.count7);
        editor.putInt("pref_ac30", data.count30);
        int[] flags = data.flags;
        if (flags.length > 0) {
            editor.putInt("pref_f", flags[0]);
        }
        if (flags.length > 1) {
            editor.putInt("pref_f2", flags[1]);
        }
    }

    public static final VectorFeedPrefs INSTANCE = new VectorFeedPrefs();

    public static final class VectorData {
        public final long oldestInstall;
        public final int count;
        public final int count7;
        public final int count30;
        public final int[] flags;

        public VectorData(long oldestInstall, int count, int count7, int count30, int flags[]) {
            this.oldestInstall = oldestInstall;
            this.count = count;
            this.count7 = count7;
            this.count30 = count30;
            this.flags = flags;
        }


    }

    /**
     * Passes the name pref_vector and 3600000 ms, which is one hour, to the superclass.
     */
    public VectorFeedPrefs() {
        super("pref_vector", 3600000L);
    }

    public static final class InstallScanner {

        public static final HashSet KNOWN_INSTALLERS = new HashSet(Arrays.asList(
                "com.android.vending", "com.google.android.feedback"));
        public final ArrayList packages = new ArrayList();
        public final long cutoff30;
        public final long cutoff7;
        public int trustedCount;
        public int last7Count;
        public int last30Count;
        /**
         * flags[0] counts packages whose name hash is in KnownHashes. flags[1] starts at 0 and
         * receives probe bits in fetchValue.
         */
        public int[] flags = new int[2];
        public long oldestInstall;

        /**
         * Both cutoffs are fixed at construction as now minus 30 days and now minus 7 days. An
         * install counts as recent only if it falls strictly after a cutoff.
         */
        public InstallScanner(long oldestInstallInMillis) {
            oldestInstall = oldestInstallInMillis;
            cutoff30 = System.currentTimeMillis() - 30L * 24L * 3600L * 1000L;
            cutoff7 = System.currentTimeMillis() - 7 * 24L * 3600L * 1000L;

        }

        /**
         * Add information about a package. Also adds appropriate bits to flags.
         */
        public final void addPackage(PackageInfo packageInfo, String installPackage) {
            // Only packages from a listed installer feed the counts and the package list; a null
            // installer matches no entry.
            if (KNOWN_INSTALLERS.contains(installPackage)) {
                trustedCount++;
                long installTime = packageInfo.firstInstallTime;
                packages.add(packageInfo);
                if (installTime > cutoff30) {
                    last30Count++;
                }
                if (installTime > cutoff7) {
                    last7Count++;
                }
                // An install replaces oldestInstall when it is past the fixed floor and is either
                // earlier than the current value, or the current value is at or below the floor.
                // So a starting value of 0 is replaced by the first qualifying non-system install.
                if (installTime > 1199145600000L &&
                        (installTime < oldestInstall || oldestInstall <= 1199145600000L)) {
                    // System apps and packages without applicationInfo never set oldestInstall.
                    boolean isSystemApp = (packageInfo.applicationInfo == null ||
                            (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    if (!isSystemApp) {
                        oldestInstall = installTime;
                    }
                }
            }

            // The name's hash is cast to int before the lookup. This check runs for every package,
            // whatever its installer.
            int packageInfoHash = (int) StringHash.fnv1a(packageInfo.packageName);
            if (KnownHashes.KNOWN_HASHES.contains(packageInfoHash)) {
                flags[0]++;
            }

        }

    }

    @Override
    public final void fetchValue(final Callback callback) {
        // The cached value is read on the calling thread. It provides the scanner's starting
        // oldestInstall and is also the fallback result.
        final VectorFeedPrefs.VectorData data = (VectorFeedPrefs.VectorData) get();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Reload the cached package list when missing or older than a minute
                synchronized (StoreUtils.class) {
                    if (StoreUtils.cachedPackages == null
                            || StoreUtils.cacheTime < elapsedRealtime - 60000L) {
                        try {
                            List<PackageInfo> installedPackages =
                                    AppContext.getContext().getPackageManager().getInstalledPackages(0);
                            StoreUtils.cachedPackages = installedPackages;
                            StoreUtils.cacheTime = elapsedRealtime;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ErrorListener listener = StoreUtils.errorListener;
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    }
                }
                List<PackageInfo> packages = StoreUtils.cachedPackages;
                if (packages == null) {
                    packages = Collections.emptyList();
                }
                VectorFeedPrefs.VectorData result = data;

                VectorFeedPrefs.InstallScanner scanner = new VectorFeedPrefs.InstallScanner(result.oldestInstall);
                PackageManager packageManager = StoreUtils.getPackageManager();
                // The first two failing packages are skipped, and the scan still counts as usable.
                int errorCount = 0;
                // On the third failure the previous data is delivered unchanged
                boolean scanned = true;
                for (PackageInfo p : packages) {
                    try {
                        String installer = packageManager.getInstallerPackageName(p.packageName);
                        scanner.addPackage(p, installer);
                        continue;
                    } catch (Throwable th) {
                        errorCount++;
                        if (errorCount != 3) {
                            continue;
                        }
                        Logger.warn("vectorfeed", th);
                    }
                    scanned = false;
                    break;
                }

                if (scanned) {
                        boolean hasCache = AppContext.getContext().getSharedPreferences(
                                Strings.decode(Strings.PROBE_PREFS_NAME), Context.MODE_PRIVATE).getAll().size() > 0;

                        // Bit 1 is set when the preference file named by the first decoded string
                        // holds any entry. Bits 2 and 4 are set when ScreenOpener.isInstalled
                        // returns true for the first and second probe names. For example, a true
                        // result for only the second name adds 4.
                        int flags = scanner.flags[1];
                        if (hasCache) {
                            flags = flags | 1;
                        }
                        if (com.appbrain.ads.ScreenOpener.isInstalled(Strings.decode(Strings.FIRST_PROBE))) {
                            flags = flags | 2;
                        }
                        if (com.appbrain.ads.ScreenOpener.isInstalled(Strings.decode(Strings.SECOND_PROBE))) {
                            flags = flags | 4;
                        }

                        scanner.flags[1] = flags;
                    // The new data shares the scanner's flags array rather than copying it.
                    result = new VectorFeedPrefs.VectorData(scanner.oldestInstall, scanner.trustedCount, scanner.last7Count, scanner.last30Count, scanner.flags);
                }

                // The callback is invoked from inside the background Runnable, not on the thread
                // that called fetchValue.
                callback.deliver(result);

            }
        });
    }

        }
