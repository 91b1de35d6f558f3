/*
 * Static package-manager helpers. They find and cache the store activity that handles a market
 * details link, look up package info and version codes, and launch an installed app by package
 * name. Lookups go through AppContext's context, and failures end in null, -1 or no action instead
 * of an exception.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import app.ads.core.ErrorListener;
import app.context.AppContext;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class StoreUtils {
    public static PackageManager getPackageManager() {
        return AppContext.getContext().getPackageManager();
    }

    /**
     * A cached entry is reused unless it is missing, maxAgeMs is 0 or less, or it is too old. For
     * example, with maxAgeMs 60000, an entry stamped at 1000 ms is refreshed at 62000 ms, because
     * 1000 <= 62000 - 60000.
     */
    public static String getStoreActivityName(long maxAgeMs) {
        CachedMarketUrl cached = (CachedMarketUrl) cachedMarketUrl.get();
        if (cached == null || maxAgeMs <= 0 || cached.timestamp <= SystemClock.elapsedRealtime() - maxAgeMs) {
            cached = new CachedMarketUrl();
            // elapsedRealtime is monotonic, so wall-clock changes do not affect expiry.
            cached.timestamp = SystemClock.elapsedRealtime();

            String activityName = null;
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.gm"));
            Iterator<ResolveInfo> iterator = AppContext.getContext().getPackageManager()
                    .queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY).iterator();
            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                ActivityInfo activityInfo = info.activityInfo;
                String packageName = activityInfo == null ? null : activityInfo.packageName;
                // Only an activity from that one package is taken, the first one found. If none
                // matches, null is cached too, so the query is not repeated until the entry
                // expires.
                if ("com.android.vending".equals(packageName)) {
                    activityName = info.activityInfo.name;
                    break;
                }
            }

            cached.activityName = activityName;
            // The whole entry is replaced at once, so readers always see a timestamp and name that
            // belong together, even if two callers refresh at the same time.
            cachedMarketUrl.set(cached);
        }

        return cached.activityName;
    }

    /**
     * A missing package returns null quietly; other failures go to errorListener if one is set,
     * then return null.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not found; return null.
        } catch (Throwable t) {
            if (StoreUtils.errorListener != null) {
                StoreUtils.errorListener.onError(t);
            }
        }
        return null;
    }

    /**
     * The installed version code of a package, or -1 when it is not installed.
     */
    public static int getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static void launchApp(String packageName) {
        Context context = AppContext.context;
        Intent intent = null;

        try {
            intent = AppContext.getContext().getPackageManager()
                    .getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            // Any failure in the lookup is treated as having no launch intent, so nothing is
            // started.
            intent = null;
        }
        if (intent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed launch is ignored.
            }
        }
    }

    public static AtomicReference cachedMarketUrl = new AtomicReference();
    public static ErrorListener errorListener;
    public static List cachedPackages;
    public static long cacheTime;

    /**
     * A timestamp in elapsedRealtime milliseconds paired with the activity name found then, which
     * may be null.
     */
    public static final class CachedMarketUrl {
        public long timestamp;
        public String activityName;
    }
}
