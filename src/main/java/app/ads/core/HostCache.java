/*
 * Resolves each host in the comma-separated list stored under "pdn", discarding both results and
 * errors. PdnRefreshTask compares the stored list with the cached one. It starts a background
 * HostResolveTask only when the list has changed or the last refresh is more than 480000 ms old,
 * recording the new list and time first.
 */
package app.ads.core;

import android.os.SystemClock;

import app.browser.AsyncTask;
import app.browser.PrefStore;
import app.browser.PrefsManager;
import java.net.InetAddress;

public final class HostCache {
    public static HostCache instance;

    public static final class PdnRefreshTask implements Runnable {
        public final HostCache cache;

        public PdnRefreshTask(HostCache cache) {
            this.cache = cache;
        }

        @Override
        public final void run() {
            PrefStore prefs = PrefsManager.instance.getIntPrefs();
            // With no stored list nothing is resolved and the cached state is left unchanged.
            String hostList = prefs.getString("pdn", null);
            if (hostList != null) {
                // If changed or older than 8 minutes, re-resolve
                if (!hostList.equals(cache.hosts) ||
                        SystemClock.elapsedRealtime() > (cache.lastRefresh + 480000L)) {
                    // Recording the list and time before resolving means a run within the next 8
                    // minutes with the same list is skipped, even while resolution is still
                    // running.
                    cache.hosts = hostList;
                    cache.lastRefresh = SystemClock.elapsedRealtime();
                    AsyncTask.execute(new HostResolveTask(hostList));
                }
            }
        }

        public static final class HostResolveTask implements Runnable {
            public final String hostList;

            public HostResolveTask(String hostList) {
                this.hostList = hostList;
            }

            @Override
            public final void run() {
                String[] entries = hostList.split(",");
                for (String entry : entries) {
                    try {
                        // Each lookup failure is caught per entry, so one bad host does not stop
                        // the rest.
                        InetAddress.getByName(entry);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        }
    }

    public String hosts;

    /**
     * On the first run hosts is null, so the list comparison alone triggers a refresh.
     */
    public long lastRefresh = 0L;
}
