/*
 * Completes one URL's fetch for ImageDownloader. It decodes the bytes outside any lock, then,
 * holding the downloader's lock, caches either the bitmap or the failure sentinel, updates each
 * waiting view that still wants this URL, calls every queued callback, and clears the URL's
 * pending entries. It is the only shown code that ends an in-flight entry that load created.
 */
package app.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import ui.DisplayUtil;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

public final class ImageResultHandler implements Callback {
    @Override
    public final void deliver(Object result) {
        Bitmap bitmap = null;
        UrlFetcher.FetchResult fetchResult = (UrlFetcher.FetchResult) result;
        // A null result or null data takes the failure path, just as an undecodable image does.
        if (fetchResult != null
                && fetchResult.data != null) {
            try {
                bitmap = BitmapFactory.decodeStream(
                        new ByteArrayInputStream(fetchResult.data));
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding triggers a GC request and leaves bitmap
                // null, so the URL is treated as failed.
                System.gc();
            } catch (Exception e) {
                // Undecodable data leaves the bitmap null.
            }
        }

        // load is synchronized on the same downloader, so no view or callback can join this URL
        // while its waiters are being completed.
        synchronized (downloader) {
            if (bitmap == null) {
                // Caching the sentinel makes later loads for this URL hide their views without
                // refetching, until the soft reference is cleared.
                Bitmap empty = downloader.emptyBitmap;
                if (empty == null) {
                    downloader.memoryCache.cache.put(url, null);
                } else {
                    downloader.memoryCache.cache.put(url, new SoftReference(empty));
                }

                List views = (List) downloader.pendingViews.get(url);
                if (views != null) {
                    Iterator iterator = views.iterator();
                    while (iterator.hasNext()) {
                        ImageView view = (ImageView) iterator.next();
                        // Views whose latest URL has since changed are skipped, so a reused view
                        // keeps its newer request.
                        if (view != null
                                && url.equals(downloader.viewUrls.get(view))) {
                            // The constructor always sets this flag to true, so a failed view is
                            // always hidden.
                            if (hideMissingImages) {
                                view.setVisibility(View.GONE);
                            }
                            downloader.viewUrls.remove(view);
                        }
                    }
                }

                List callbacks = (List) downloader.pendingCallbacks.get(url);
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        try {
                            ((Callback) iterator.next()).deliver(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                downloader.pendingViews.remove(url);
            } else {
                if (downloader.maxArea == 0) {
                    // The limit is computed once as the pixel area of a 160 dp square; for
                    // example, if 160 dp maps to 320 px, the limit is 102,400 pixels.
                    downloader.maxArea = DisplayUtil.dpToPx(160.0f) * DisplayUtil.dpToPx(160.0f);
                }
                // A larger bitmap is still shown and delivered but is not cached, so it is fetched
                // again next time.
                if (bitmap.getWidth() * bitmap.getHeight() <= downloader.maxArea) {
                    downloader.memoryCache.cache.put(url, new SoftReference(bitmap));
                }

                List views = (List) downloader.pendingViews.get(url);
                if (views != null) {
                    Iterator iterator = views.iterator();
                    while (iterator.hasNext()) {
                        ImageView view = (ImageView) iterator.next();
                        if (view != null
                                && url.equals(downloader.viewUrls.get(view))) {
                            downloader.viewUrls.remove(view);
                            view.setVisibility(View.VISIBLE);
                            view.setImageBitmap(bitmap);
                        }
                    }
                }

                List callbacks = (List) downloader.pendingCallbacks.get(url);
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        try {
                            ((Callback) iterator.next()).deliver(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                downloader.pendingViews.remove(url);
            }
            // Callbacks are cleared on both paths, after pendingViews, so the next load for this
            // URL starts a new cycle.
            downloader.pendingCallbacks.remove(url);
        }
    }

    public ImageResultHandler(ImageDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
        this.hideMissingImages = true;
    }

    public final ImageDownloader downloader;
    public final String url;
    public final boolean hideMissingImages;
}
