/*
 * Keeps a set of lifecycle listeners for each activity in a process-wide instance. The instance is
 * created on the first registration that has a non-null activity, and that same registration hooks
 * an ActivityLifecycleListener into the Application so the sets follow real activity events.
 * Activities are weak keys, so an activity that is garbage collected loses its entry even if
 * onActivityDestroyed never reaches it. Registering, taking a snapshot and removing are static
 * helpers over the shared instance.
 */
package app.ads.core;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityListenerRegistry {
    /**
     * Stays null until register receives a non-null activity, and until then unregister does
     * nothing.
     */
    public static ActivityListenerRegistry instance;

    /**
     * Removed by ActivityLifecycleListener when an activity is destroyed, and emptied by the weak
     * keys when an activity is collected.
     */
    public WeakHashMap<Activity, Set<LifecycleListener>> listeners =
        new WeakHashMap<Activity, Set<LifecycleListener>>();

    public interface LifecycleListener {
        void onResumed();
        void onPaused();
        void onDestroyed();
    }

    /**
     * Returns the given listener in every case, including when nothing was stored because the
     * activity is null or already destroyed.
     */
    public static LifecycleListener register(Activity activity, LifecycleListener listener) {
        if (activity == null) {
            Log.println(Log.WARN, "AppBrain",
                "Activity not found from Context, couldn't register lifecycle listener. "
                + "Mediated ads may not work optimally.");
        } else {
            if (instance == null) {
                instance = new ActivityListenerRegistry();
                // Runs once per process, because the instance is created only here; later calls
                // reuse the callbacks registered with the first activity's Application.
                activity.getApplication().registerActivityLifecycleCallbacks(
                    new ActivityLifecycleListener(instance));
            }
            // A destroyed activity gets no further onActivityDestroyed, so a set added for it
            // would never be notified or removed except through garbage collection.
            if (!activity.isDestroyed()) {
                Set<LifecycleListener> activityListeners = instance.listeners.get(activity);
                if (activityListeners == null) {
                    // Because this is a HashSet, registering the same listener twice for one
                    // activity stores it only once.
                    activityListeners = new HashSet<LifecycleListener>();
                    instance.listeners.put(activity, activityListeners);
                }
                activityListeners.add(listener);
            }
        }
        return listener;
    }

    public static Iterable<LifecycleListener> listenersFor(ActivityListenerRegistry registry,
        Activity activity) {
        Iterable<LifecycleListener> iterable;
        Set<LifecycleListener> activityListeners = registry.listeners.get(activity);
        if (activityListeners == null) {
            iterable = Collections.emptyList();
        } else {
            // The copy lets callers iterate while listeners add themselves to the live set or
            // remove themselves from it.
            iterable = new ArrayList<LifecycleListener>(activityListeners);
        }
        return iterable;
    }

    public static void unregister(LifecycleListener listener) {
        if (instance != null) {
            // Removes the listener from every activity it was registered with; sets that become
            // empty stay in the map.
            for (Set<LifecycleListener> activityListeners : instance.listeners.values()) {
                activityListeners.remove(listener);
            }
        }
    }
}
