/*
 * Builds handlers with Handler.createAsync, so every message they post on the given looper is
 * asynchronous.
 */
package app.browser;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlerFactory extends NotificationInfo {
    @Override
    public final Handler createHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
