/*
 * Fetches ad responses in the background and caches them per request key, so repeated fetches
 * reuse one result. fetch serves an unexpired CacheEntry straight from entries. Otherwise it
 * queues the callback under its key in pendingCallbacks and starts at most one background load per
 * key. When that load completes, it stores the result and delivers it to every queued callback.
 * CachedResponse wraps a delivered response and picks one of its tags by weight, recording the
 * pick in the shared selectedTag so the next pick on any response of this cache avoids it.
 */
package com.appbrain.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import app.browser.AsyncTask;
import app.browser.Callback;
import app.browser.StoreUtils;
import app.browser.WeightUtils;
import app.ads.core.InterstitialDataSource;
import messages.AdResponse;
import proto.AdType;
import proto.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class taking care of fetching and caching AdResponses.
 */
public final class ResponseCache {
    // Key is the request, value is CacheEntry
    public final HashMap entries = new HashMap();
    /**
     * Maps a CacheKey to the List of callbacks waiting on its load; the key is present from the
     * first cache miss until onPostExecute removes it.
     */
    public final HashMap pendingCallbacks = new HashMap();
    /**
     * Tag chosen by the latest successful pickTagIndex on any CachedResponse of this cache; the
     * next pick leaves it out.
     */
    public String selectedTag;

    public static ResponseCache instance;

    /**
     * Request a response.
     */
    public final void fetch(AdType type, Integer id, String tag,
            Callback callback) {
        CacheKey key = new CacheKey(type, id, tag);

        CacheEntry cacheEntry = (CacheEntry) entries.get(key);
        // An expired entry is not removed here; it falls through to a new load whose result
        // overwrites it.
        if (cacheEntry != null
                && cacheEntry.expiresAt > SystemClock.elapsedRealtime()) {
            callback.deliver(cacheEntry.response);
            return;
        }

        // Checked before the list is created, so only the first caller for a key starts the
        // background task; e.g. three fetches during one load get three deliveries of the same
        // result.
        boolean hasPending = pendingCallbacks.containsKey(key);
        List callbacks = (List) pendingCallbacks.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList();
            pendingCallbacks.put(key, callbacks);
        }
        callbacks.add(callback);
        if (hasPending) {
            // One is pending already, so nothing else to do
            return;
        }

        // The response is not in the cache, so we have to do some work
        // Do that in the background
        new AsyncTask() {

            @Override
            public final Object doInBackground() {
                AdRequest.Builder respBuilder =
                        (AdRequest.Builder) AdRequest.DEFAULT_INSTANCE.toBuilder();
                // Only non-null key parts are set, and an empty tag is skipped like a null one,
                // though those two keys still cache separately.
                if (key.adType != null) {
                    respBuilder.setAdType(key.adType);
                }
                // copyOnWrite runs before respBuilder.instance is touched, so the writes go to the
                // builder's own message and not to the shared default instance.
                if (key.id != null) {
                    int idValue = key.id;
                    // Write the id straight into the message being built
                    respBuilder.copyOnWrite();
                    AdRequest message = (AdRequest) respBuilder.instance;
                    message.bitField0 |= 0x40;
                    message.adId = idValue;
                }
                if (!TextUtils.isEmpty(key.tag)) {
                    respBuilder.setTag(key.tag);
                }
                AdResponse adResponse;
                // Any exception during the load becomes a null response, which is then cached and
                // delivered like a missing one.
                try {
                    adResponse = (AdResponse) InterstitialDataSource.getInstance()
                            .getCachedObject((AdRequest) respBuilder.build(), "ba",
                                    AdResponse.DEFAULT_INSTANCE.getParserForType());
                } catch (Exception ignored) {
                    adResponse = null;
                }
                return adResponse;
            }

            @Override
            public final void onPostExecute(Object result) {
                AdResponse response = (AdResponse) result;
                CachedResponse cachedResponse;
                if (response == null) {
                    cachedResponse = null;
                } else {
                    cachedResponse = new CachedResponse(response);
                }
                // Null results are cached and expire after two minutes, but a response reporting
                // an error is not cached, so the next fetch loads again at once; queued callbacks
                // receive it either way.
                if (cachedResponse == null || !cachedResponse.response
                        .hasError()) {
                    entries.put(key, new CacheEntry(cachedResponse));
                }
                // Removing the list reopens the key, so any later fetch either hits the new entry
                // or starts a fresh load.
                List callbacks = (List) pendingCallbacks.remove(key);
                for (Iterator it = callbacks.iterator(); it.hasNext();) {
                    ((Callback) it.next()).deliver(cachedResponse);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Pairs a result with its expiry on the elapsedRealtime clock, which keeps counting through
     * device sleep and ignores wall-clock changes.
     */
    public static final class CacheEntry {
        public final CachedResponse response;
        public final long expiresAt;

        public CacheEntry(CachedResponse response) {
            this.response = response;
            long cacheTime;
            if (response == null) {
                // null responses are retried after 2 minutes
                cacheTime = 2 * 60 * 1000L;
            } else {
                // On new fetch, we get a new response after 7 minutes
                cacheTime = 7 * 60 * 1000L;
            }
            // Example: a response stored at elapsedRealtime 1,000,000 ms expires at 1,420,000 ms,
            // and a null one at 1,120,000 ms.
            this.expiresAt = SystemClock.elapsedRealtime() + cacheTime;
        }
    }

    /**
     * A cached response - a wrapper for the response so that it contains the
     * data belonging to that particular fetched response.
     */
    public final class CachedResponse {

        public final AdResponse response;

        public CachedResponse(AdResponse response) {
            this.response = response;
        }

        /**
         * Choose the tag index we want to fetch from.
         */
        public final int pickTagIndex() {
            // Only tags other than the last one picked, for which getPackageInfo returns null,
            // are candidates.
            ArrayList nonWorkingTags = new ArrayList();
            for (int i = 0; i < response.tagCount(); i++) {
                String tag = response.getTag(i);
                if (!tag.equals(selectedTag)
                        && StoreUtils.getPackageInfo(tag) == null) {
                    // We want the tag and this tag was not downloaded on the
                    // phone.
                    nonWorkingTags.add(i);
                }
            }
            if (!nonWorkingTags.isEmpty()) {
                int total = 0;
                for (Iterator it = nonWorkingTags.iterator(); it.hasNext();) {
                    total += response.tagWeights.weightOf(
                            ((Integer) it.next()).intValue());
                }
                // Weights are subtracted in candidate order until the running value drops below
                // zero; e.g. weights 2 and 3 give total 5, and a drawn 3 becomes 1 after the first
                // and -2 after the second, so the second candidate wins.
                int i = WeightUtils.randomIndex(total);
                for (Iterator it = nonWorkingTags.iterator(); it.hasNext();) {
                    int tagIndex = ((Integer) it.next()).intValue();
                    i -= response.tagWeights.weightOf(tagIndex);
                    if (i < 0) {
                        selectedTag = response.getTag(tagIndex);
                        return tagIndex;
                    }
                }
            }
            // Reached when every tag is excluded or the drawn value outlasts all subtractions;
            // selectedTag stays unchanged then.
            return -1;
        }
    }

    public static final class CacheKey {
        public final AdType adType;
        public final Integer id;
        public final String tag;

        public CacheKey(AdType adType, Integer id, String tag) {
            this.adType = adType;
            this.id = id;
            this.tag = tag;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            if (adType != cacheKey.adType) {
                return false;
            }
            if (id != null ? !id.equals(cacheKey.id) : cacheKey.id != null) {
                return false;
            }
            if (tag != null ? !tag.equals(cacheKey.tag) : cacheKey.tag != null) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Treats null parts as 0 and combines them with the multiplier 31, matching the fields
            // equals compares, so equal keys hash alike in the HashMap.
            int result = adType != null ? adType.hashCode() : 0;
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (tag != null ? tag.hashCode() : 0);
            return result;
        }
    }
}
