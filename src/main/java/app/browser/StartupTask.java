/*
 * Loads PrefsManager's stores and finishes its startup. It inits the SDK store, reads or creates
 * the "expbits" seed, and fills StartupState.flagValues from the seed. It may then switch the main
 * handler, inits the other two stores, sets state 3, and drains both task queues. The SDK store is
 * loaded first because the seed lives there.
 */
package app.browser;

import android.os.Looper;

import app.context.AppContext;

import java.security.SecureRandom;
import java.util.ArrayList;

public final class StartupTask implements Runnable {
    @Override
    public final void run() {
        PrefsManager.PrefsStore.init(owner.sdkPrefs);
        PrefStore store = owner.sdkPrefs.store;
        String packageName = AppContext.getContext().getPackageName();
        int index;
        int hasSeed;
        synchronized (store) {
            boolean containsKey = store.values.containsKey("expbits");
            index = 0;
            // hasSeed is 1 when "expbits" is already stored and 0 when a new seed must be made.
            hasSeed = !containsKey && !store.values.containsKey("expbits") ? 0 : 1;
        }
        if (hasSeed == 0) {
            // A new random seed is derived from the package name and stored for later runs.
            long seed = StartupState.seed = StringHash.fnv1a(new StringBuilder(packageName)
                    .append(Long.toHexString(new SecureRandom().nextLong())).toString());
            synchronized (store) {
                store.values.put("expbits", seed);
            }
            // pendingWrites counts unsaved changes. Only the caller that flips saveScheduled from
            // false to true posts a SaveTask 100 ms later, so close writes share one save.
            store.pendingWrites.incrementAndGet();
            if (store.saveScheduled.compareAndSet(false, true)) {
                MainHandlers.postDelayed(new PrefStore.SaveTask(store), 100L);
            }
        } else {
            StartupState.seed = store.getLong("expbits", -1L);
        }
        // flagValues has one slot per StopReason, and a slot stays 0 unless its reason is async.
        StartupState.flagValues = new long[StartupState.StopReason.values().length];
        String seedHex = Long.toHexString(StartupState.seed);
        for (; index < StartupState.flagValues.length; index++) {
            if (StartupState.StopReason.values()[index].async) {
                // Each value hashes the seed's hex string followed by the index; for example, seed
                // hex "1f" and index 3 hash "1f3".
                StartupState.flagValues[index] = StringHash.fnv1a(new StringBuilder(seedHex)
                        .append(Integer.toString(index)).toString());
            }
        }
        // Waiters on ready are released once flagValues is filled, before the int and ext stores
        // load.
        StartupState.ready.countDown();
        // Clearing the sign bit of a negative value keeps its parity but makes % 2 give 0 or 1;
        // for example, -3 % 2 is -1, but after the xor the result is 1.
        long bit = StartupState.flagValues[7];
        // An odd value for flag 7 switches the main handler to an asynchronous one.
        if ((int) ((bit < 0L ? bit ^ 0x8000000000000000L : bit) % 2L) == 1) {
            MainHandlers.handler = PlatformSupport.getInstance().createHandler(Looper.getMainLooper());
        }
        PrefsManager.PrefsStore.init(owner.intPrefs);
        PrefsManager.PrefsStore.init(owner.extPrefs);

        // state becomes 3 before draining, so any later enqueue is rejected and runs directly
        // instead of landing in a queue that was already drained.
        owner.state = 3;
        // Primary tasks are posted to run on the main thread, while secondary tasks run below on
        // this thread.
        MainHandlers.post(new Runnable() {
            @Override
            public final void run() {
                PrefsManager.TaskQueue queue = owner.primaryQueue;
                ArrayList list;
                synchronized (queue) {
                    list = new ArrayList<>(queue.tasks);
                    queue.tasks.clear();
                }
                for (Runnable runnable : (ArrayList<Runnable>) list) {
                    runnable.run();
                }
            }
        });

        PrefsManager.TaskQueue queue = owner.secondaryQueue;
        ArrayList list;
        synchronized (queue) {
            // Tasks are copied and cleared under the lock, then run outside it, so a task can call
            // enqueue without deadlocking.
            list = new ArrayList<>(queue.tasks);
            queue.tasks.clear();
        }
        for (Runnable runnable : (ArrayList<Runnable>) list) {
            runnable.run();
        }
    }

    public StartupTask(PrefsManager prefsManager) {
        this.owner = prefsManager;
    }

    public final PrefsManager owner;
}
