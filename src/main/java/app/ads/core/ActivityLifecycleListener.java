/*
 * Forwards Android activity lifecycle callbacks to the listeners that ActivityListenerRegistry
 * keeps for each activity, so an object registered against one activity hears only that activity's
 * resume, pause and destroy. Resume and pause loop over a snapshot from listenersFor. Destroy
 * takes the activity's whole set out of the registry before notifying it, so each registration
 * gets onDestroyed at most once.
 */
package app.ads.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Set;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final ActivityListenerRegistry registry;

    public ActivityLifecycleListener(ActivityListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // listenersFor hands back a copy, so a listener that unregisters itself inside onResumed
        // or onPaused does not disturb this loop.
        for (ActivityListenerRegistry.LifecycleListener listener
            : ActivityListenerRegistry.listenersFor(registry, activity)) {
            listener.onResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityListenerRegistry.LifecycleListener listener
            : ActivityListenerRegistry.listenersFor(registry, activity)) {
            listener.onPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Set<ActivityListenerRegistry.LifecycleListener> activityListeners =
            registry.listeners.remove(activity);
        if (activityListeners != null) {
            // Dispatch onDestroyed on leftover listeners
            for (ActivityListenerRegistry.LifecycleListener l : activityListeners) {
                l.onDestroyed();
            }
        }
    }
}
