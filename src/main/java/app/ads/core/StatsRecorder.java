/*
 * Applies batches of preference entries to the external and settings stores, then stamps the
 * record time and the remote-settings time into the SDK prefs. It then schedules a batched disk
 * write and notifies the registered listeners. Static readers parse typed values from strings held
 * in the int prefs and fall back to a default. One shared instance lives in Holder, and its
 * constructor seeds both times from the SDK prefs.
 */
package app.ads.core;

import android.content.SharedPreferences;

import app.browser.MainHandlers;
import app.browser.PrefEditor;
import app.browser.PrefStore;
import app.browser.PrefsManager;

import proto.PrefBatch;
import proto.PrefEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StatsRecorder {
  /**
   * Last update time of the remote settings, in millis.
   */
  public volatile long lutTime;

  /**
   * Time of the last record in millis.
   */
  public volatile long lastRecordTime;

  /**
   * Listeners called when record is updated.
   */
  public final ArrayList listeners = new ArrayList();

  public final RecorderLock lock = new RecorderLock();

  public StatsRecorder() {
    lutTime = PrefsManager.instance.getSdkPrefs().getLong(
        "remsetlut", 0L);
    lastRecordTime = PrefsManager.instance.getSdkPrefs().getLong(
        "last_rec_prf", 0L);
  }

  public interface Listener {
    void onRecordUpdated();
  }

  /**
   * A missing key and unparsable text both yield defValue. For example, "1.5" gives 1.5 and "abc"
   * gives the default.
   */
  public static double readDouble(String key, double defValue) {
    String value = PrefsManager.instance.getIntPrefs().getString(key, null);
    if (value == null) {
      return defValue;
    }
    try {
      return Double.parseDouble(value);
    } catch (Exception e) {
      return defValue;
    }
  }

  /**
   * Catching Throwable also covers text outside int range, such as "3000000000", which returns
   * defValue.
   */
  public static int readInt(String key, int defValue) {
    String value = PrefsManager.instance.getIntPrefs().getString(key, null);
    if (value == null) {
      return defValue;
    }
    try {
      return Integer.parseInt(value);
    } catch (Throwable e) {
      return defValue;
    }
  }

  public static long readLong(String key, long defValue) {
    String value = PrefsManager.instance.getIntPrefs().getString(key, null);
    if (value == null) {
      return defValue;
    }
    try {
      return Long.parseLong(value);
    } catch (Throwable e) {
      return defValue;
    }
  }

  public static String readString(String key, String defValue) {
    return PrefsManager.instance.getIntPrefs().getString(key, defValue);
  }

  /**
   * Increments a counter in the SDK prefs.
   */
  public static void incrementCounter(String key) {
    PrefStore prefs = PrefsManager.instance.getSdkPrefs();
    PrefEditor editor = new PrefEditor(prefs);
    // A missing counter counts as 0, so the first call stores 1.
    editor.putInt(key, prefs.getInt(key, 0) + 1);
    PrefsManager.applyEdit(editor);
  }

  public final void flushRecords(PrefBatch batchToSave) {
    List externals = batchToSave.externalEntries;
    // The external store is touched only when the batch asks to clear it or carries entries.
    // Clearing runs before the entries are applied, so a batch can replace the store's whole
    // contents.
    if (batchToSave.hasClearExternal() && batchToSave.clearExternal || externals.size() > 0) {
      PrefStore prefsObj = PrefsManager.PrefsStore.await(PrefsManager.instance.extPrefs);
      PrefEditor editor = new PrefEditor(prefsObj);
      if (batchToSave.hasClearExternal() && batchToSave.clearExternal) {
        editor.clear();
      }
      applyPendingEdits(externals, editor);
      PrefsManager.applyEdit(editor);
    }

    // Then repeat the same thing for the settings store
    List additionals = batchToSave.settingEntries;
    if (batchToSave.hasClearSettings() && batchToSave.clearSettings || additionals.size() > 0) {
        PrefStore prefsObj2 = PrefsManager.instance.getIntPrefs();
        PrefEditor editor2 = new PrefEditor(prefsObj2);
        if (batchToSave.hasClearSettings() && batchToSave.clearSettings) {
            editor2.clear();
        }
        applyPendingEdits(additionals, editor2);
        PrefsManager.applyEdit(editor2);
     }

    PrefStore preferences = PrefsManager.instance.getSdkPrefs();
    // One timestamp serves as the record time and, when remote settings changed, as the lut time,
    // so both match for a given batch.
    long now = lastRecordTime = System.currentTimeMillis();
    long recordTime = lastRecordTime;
    // The value goes straight into the store's in-memory map under the store's monitor, bypassing
    // an editor; the SaveTask scheduled below writes it out.
    synchronized (preferences) {
        preferences.values.put("last_rec_prf", recordTime);
    }

    if (batchToSave.remoteSettingsUpdated) {
        lutTime = now;
        long lut = lutTime;
        synchronized (preferences) {
            preferences.values.put("remsetlut", lut);
        }
    }

    // Schedule writing the changed values
    preferences.pendingWrites.incrementAndGet();
    // Every change bumps pendingWrites. Only a caller that flips saveScheduled from false posts
    // the SaveTask, so changes within its 100 ms delay share one write.
    if (preferences.saveScheduled.compareAndSet(false, true)) {
        MainHandlers.postDelayed(new PrefStore.SaveTask(preferences), 100L);
    }

    // Notify the listeners
    MainHandlers.post(EventsHub.UPDATE_TASK);
    // Listeners are copied under the list's lock and called outside it, so a listener can add or
    // remove listeners without disturbing this iteration.
    ArrayList listenersCopy = null;

    synchronized(listeners) {
        listenersCopy = new ArrayList(listeners);
    }

    Iterator it = listenersCopy.iterator();
    while (it.hasNext()) {
        Listener listener = (Listener) it.next();
        listener.onRecordUpdated();
    }
  }

    /**
     * Entries flagged remove delete their key; all others are stored as strings, which the typed
     * readers above parse back.
     */
    public static void applyPendingEdits(List list, SharedPreferences.Editor editor) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PrefEntry entry = (PrefEntry) it.next();
            if (entry.hasRemove() && entry.remove) {
                editor.remove(entry.key);
            } else {
                editor.putString(entry.key, entry.value);
            }
        }
    }

    /**
     * The nested class defers creating the shared recorder until Holder is first used.
     */
    public static final class Holder {
      public static final StatsRecorder instance = new StatsRecorder();
    }


}
