/*
 * Owns three named preference stores and two queues of tasks that wait until StartupTask has
 * loaded the stores. state is 1 after construction, and StartupTask sets it to 3 when loading
 * ends. await blocks only while state is 2. Before state 3, runnables are queued: primary ones
 * later run on the main thread, secondary ones on the StartupTask thread. After state 3 they run
 * directly.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PrefsManager {
    public static final PrefsManager instance = new PrefsManager();

    /**
     * After state 3 the queue rejects the task, so it goes straight to MainHandlers.runOnUi
     * instead of being stranded in a drained queue.
     */
    public final void runAfterInit(Runnable runnable) {
        checkInitialized();
        if (!PrefsManager.TaskQueue.enqueue(primaryQueue, runnable)) {
            MainHandlers.runOnUi(runnable);
        }
    }

    /**
     * Once state is 3, a call from the main thread is handed to AsyncTask, and a call from any
     * other thread runs the runnable inline.
     */
    public final void runAfterInitOnUi(Runnable runnable) {
        checkInitialized();
        if (!PrefsManager.TaskQueue.enqueue(secondaryQueue, runnable)) {
            if (MainHandlers.isMainThread()) {
                AsyncTask.execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * This can return null if the store is not loaded and state is not 2.
     */
    public final PrefStore getSdkPrefs() {
        return PrefsStore.await(sdkPrefs);
    }

    public final PrefStore getIntPrefs() {
        return PrefsStore.await(intPrefs);
    }

    public static void applyEdit(SharedPreferences.Editor editor) {
        // On the main thread apply avoids blocking on disk; on other threads commit writes
        // synchronously before returning.
        if (MainHandlers.isMainThread()) {
            editor.apply();
            return;
        }
        editor.commit();
    }

    public final void checkInitialized() {
        // This only logs an error, and only while state is still 1; it never throws.
        Logger.checkError(state != 1, "AppBrainPrefs init not called");
    }

    public PrefsManager() {
        this.sdkPrefs = new PrefsStore("ab_sdk_pref");
        this.intPrefs = new PrefsStore("ab_pref_int");
        this.extPrefs = new PrefsStore("ab_pref_ext");
        this.primaryQueue = new TaskQueue();
        this.secondaryQueue = new TaskQueue();
        this.state = 1;
    }

    public final PrefsStore sdkPrefs;
    public final PrefsStore intPrefs;
    public final PrefsStore extPrefs;
    public final TaskQueue primaryQueue;
    public final TaskQueue secondaryQueue;
    public volatile int state;

    public final class PrefsStore {
        public static PrefStore await(PrefsStore prefs) {
            PrefStore store = prefs.store;
            // The wait happens only when the store is unset and state is 2, and it lasts at most
            // one minute.
            if (store == null && prefs.outer().state == 2) {
                try {
                    if (!prefs.ready.await(1L, TimeUnit.MINUTES)) {
                        // A timeout is turned into InterruptedException so that it and a real
                        // interrupt both end in the same RuntimeException.
                        throw new InterruptedException();
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException("Timeout waiting for SharedPreferences to initialize.");
                }
                store = prefs.store;
            }
            return store;
        }

        /**
         * Stores are shared through the static map keyed by name, so every PrefsStore with the
         * same name gets one PrefStore. Lookup and creation happen under the map's lock, so each
         * name is built once.
         */
        public static void init(PrefsStore prefs) {
            String name = prefs.name;
            Context context = AppContext.getContext();
            HashMap stores = PrefStore.stores;
            PrefStore store;
            synchronized (stores) {
                store = (PrefStore) stores.get(name);
                if (store == null) {
                    File filesDir = context.getFilesDir();
                    File dir = new File(filesDir, "ab");
                    dir.mkdirs();
                    // For example, "ab_sdk_pref" maps to filesDir/ab/ab_sdk_pref.dat.
                    String fileName = name + ".dat";
                    File dataFile = new File(dir, fileName);
                    store = new PrefStore(dataFile);
                    if (dataFile.exists()) {
                        store.load();
                    } else {
                        String parent = context.getFilesDir().getParent();
                        File sharedPrefsDir = new File(parent, "shared_prefs");
                        String xmlName = name + ".xml";
                        if (new File(sharedPrefsDir, xmlName).exists()) {
                            store.migrateFrom(context.getSharedPreferences(name, Context.MODE_PRIVATE));
                        }
                    }
                    stores.put(name, store);
                }
            }
            // The store is published before the latch is released, so a waiter woken in await
            // always reads it.
            prefs.store = store;
            prefs.ready.countDown();
        }

        private PrefsManager outer() {
            return PrefsManager.this;
        }

        public PrefsStore(String name) {
            this.ready = new CountDownLatch(1);
            this.name = name;
        }

        public final CountDownLatch ready;
        public final String name;
        public volatile PrefStore store;
    }

    public final class TaskQueue {
        public static boolean enqueue(TaskQueue queue, Runnable runnable) {
            boolean added;
            synchronized (queue) {
                // The check and the add share the lock that StartupTask holds while draining after
                // it sets state 3, so each task is either queued before the drain or rejected and
                // run directly.
                if (queue.outer().state == 3) {
                    added = false;
                } else {
                    queue.tasks.add(runnable);
                    added = true;
                }
            }
            return added;
        }

        private PrefsManager outer() {
            return PrefsManager.this;
        }

        public TaskQueue() {
            this.tasks = new ArrayList();
        }

        public final ArrayList tasks;
    }
}
