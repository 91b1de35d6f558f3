/*
 * Routes screen events to listeners. A screen's listener is registered under a new aid, and later
 * events for that aid are delivered on the main thread. Events 2 and 3 unregister the listener, so
 * nothing after them reaches it.
 */
package app.ads.core;

import android.util.Log;

import api.AdListener;
import app.browser.MainHandlers;

import java.util.HashMap;

/**
 * Events of the SDK's screens, keyed by the screen's "aid" argument: 1 shown, 2 fallback (nothing
 * to show), 3 closed, 4 offerwall track (a click). The launcher registers the listener of each
 * screen it opens under a new aid; its events reach that listener on the main thread. Events 2
 * and 3 end the screen.
 */
public final class EventLog {
    private static final HashMap<Integer, AdListener> listeners =
            new HashMap<Integer, AdListener>();
    /**
     * Aids start at 1 and are never reused, because the counter only goes up.
     */
    private static int nextAid = 1;

    /** A new aid for a screen; the listener may be null. */
    public static synchronized int register(AdListener listener) {
        int aid = nextAid++;
        // A null listener still gets an aid. Its events are only logged.
        if (listener != null) {
            listeners.put(aid, listener);
        }
        return aid;
    }

    public static void log(final int aid, final int event) {
        Log.println(Log.DEBUG, "AppBrain", "Screen event " + event + " for " + aid);
        final AdListener listener;
        synchronized (EventLog.class) {
            // Events 2 and 3 remove the listener as well as delivering the event. For example, if
            // aid 4 closes (3) and a late 1 arrives, the 1 finds no listener.
            listener = event == 2 || event == 3 ? listeners.remove(aid) : listeners.get(aid);
        }
        if (listener == null) {
            return;
        }
        // The lookup happens under the lock, but the callback runs later on the main thread
        // without it.
        MainHandlers.runOnUi(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1:
                        listener.onPresented();
                        break;
                    case 2:
                        listener.onAdFailedToLoad(AdListener.ErrorCode.NO_FILL);
                        break;
                    case 3:
                        listener.onDismissed(false);
                        break;
                    case 4:
                        listener.onClick();
                        break;
                    // Unknown event numbers are dropped. Its listener stays registered.
                    default:
                        break;
                }
            }
        });
    }
}
