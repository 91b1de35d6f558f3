/*
 * One cached pool of daemon threads backs both entry points, so idle threads are reused and
 * background work never keeps the process alive. The instance execute ignores its params, because
 * doInBackground takes none. Its result reaches onPostExecute through MainHandlers.post.
 */
package app.browser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work for the SDK: doInBackground runs on a pooled thread and its result goes to
 * onPostExecute on the main thread. The static execute runs a plain Runnable on the same pool.
 */
public abstract class AsyncTask<P, Q, R> {
    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ab-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    protected abstract R doInBackground();

    protected void onPostExecute(R result) {
    }

    @SafeVarargs
    public final AsyncTask<P, Q, R> execute(P... params) {
        executor.execute(() -> {
            R result = doInBackground();
            // If doInBackground throws, this line is never reached and onPostExecute is not
            // called.
            MainHandlers.post(() -> onPostExecute(result));
        });
        return this;
    }
}
