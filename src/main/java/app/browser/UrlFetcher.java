/*
 * Each fetch starts its own AsyncTask. The request runs in doInBackground, and the callback
 * receives the result in onPostExecute on the main thread.
 */
package app.browser;

import java.io.IOException;

/**
 * Fetches a URL through HttpFetcher off the main thread and delivers a FetchResult (null on a
 * network failure) on the main thread.
 */
public final class UrlFetcher {
    public final void fetch(final String url, final Callback callback) {
        new AsyncTask<Void, Void, FetchResult>() {
            @Override
            protected FetchResult doInBackground() {
                try {
                    // Passes null and false as the other request arguments and keeps only the
                    // response body.
                    return new FetchResult(HttpFetcher.getInstance().request(url, null, false).body);
                } catch (IOException e) {
                    Logger.warn("Fetching " + url, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FetchResult result) {
                // Called for every fetch, with null after an IOException, so the callback must
                // check the result.
                callback.deliver(result);
            }
        }.execute();
    }

    public static final class FetchResult {
        public final byte[] data;

        public FetchResult(byte[] data) {
            this.data = data;
        }
    }
}
