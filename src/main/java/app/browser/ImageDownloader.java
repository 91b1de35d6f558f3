/*
 * Loads bitmaps by URL into ImageViews and callbacks through one shared instance, and must be
 * called on the UI thread. Hits come from a memory cache of soft references. Misses are merged per
 * URL, so concurrent requests share one fetch whose ImageResultHandler completes every waiting
 * view and callback. A 1x1 emptyBitmap stored in the cache marks a URL that failed, so later loads
 * hide the view without fetching again.
 */
package app.browser;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class ImageDownloader {
    public static synchronized ImageDownloader getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ImageDownloader();
        }

        return sharedInstance;
    }

    public synchronized void load(ImageView view, String url, Callback callback) {
        if (!MainHandlers.isMainThread()) {
            throw new IllegalStateException("Call imagedownloader on the UI thread only.");
        }

        if (view != null) {
            // viewUrls keeps each view's latest requested URL. The result handler updates a view
            // only if this entry still matches, so a reused view never gets a stale image.
            viewUrls.put(view, url);
        }

        // A null or empty URL delivers null to the callback at once and starts no fetch.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.deliver(null);
            }
            return;
        }

        SoftReference reference = (SoftReference) memoryCache.cache.get(url);
        Object cached;
        if (reference == null) {
            cached = null;
        } else {
            cached = reference.get();
            // A soft reference cleared by the collector is dropped, so this load falls through to
            // a fresh fetch.
            if (cached == null) {
                memoryCache.cache.remove(url);
            }
        }
        Bitmap bitmap = (Bitmap) cached;
        if (bitmap != null) {
            // The emptyBitmap sentinel means an earlier fetch failed: the view is hidden and the
            // callback gets null.
            if (bitmap != emptyBitmap) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.deliver(bitmap);
                }
            } else {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.deliver(null);
                }
            }

            if (view != null) {
                viewUrls.remove(view);
            }
            return;
        }

        // The callback is queued before the in-flight check, so it is still delivered when a fetch
        // for this URL is already running.
        if (callback != null) {
            List callbacks = (List) pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new ArrayList();
                pendingCallbacks.put(url, callbacks);
            }
            callbacks.add(callback);
        }

        // An existing pending list means a fetch is in flight; the view joins it and no second
        // fetch starts.
        List pending = (List) pendingViews.get(url);
        if (pending != null) {
            if (view != null) {
                pending.add(view);
            }
            return;
        }

        ArrayList<ImageView> views = new ArrayList();
        if (view != null) {
            views.add(view);
        }
        // The entry, even with an empty list, marks the URL as in flight until the result handler
        // removes it.
        pendingViews.put(url, views);
        fetcher.fetch(url, new ImageResultHandler(this, url));
    }

    public synchronized void loadView(ImageView view, String url) {
        load(view, url, null);
    }

    public ImageDownloader() {
        pendingViews = new HashMap();
        pendingCallbacks = new HashMap();
        viewUrls = new WeakHashMap();
        emptyBitmap = Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.RGB_565);
        memoryCache = new CacheHolder();
        fetcher = new UrlFetcher();
    }

    public final HashMap pendingViews;
    public final HashMap pendingCallbacks;
    public final WeakHashMap viewUrls;
    public final Bitmap emptyBitmap;
    public CacheHolder memoryCache;
    public final UrlFetcher fetcher;
    /**
     * maxArea stays 0 until the first successfully decoded result sets it.
     */
    public int maxArea;
    public static ImageDownloader sharedInstance;
}
