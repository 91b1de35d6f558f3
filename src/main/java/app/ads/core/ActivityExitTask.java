package app.ads.core;

import android.app.Activity;

import app.browser.PrefEditor;
import app.browser.PrefStore;
import app.browser.PrefsManager;

/**
 * Removes an activity from its tracker. When no activities remain, records
 * the current time unless a time is already recorded.
 */
public final class ActivityExitTask implements Runnable {
  public final ActivityTracker tracker;
  public final Activity activity;

  public ActivityExitTask(ActivityTracker tracker, Activity activity) {
    this.tracker = tracker;
    this.activity = activity;
  }

  @Override
  public void run() {
    // Removal uses HashSet equality, so an activity that is not tracked leaves the set unchanged.
    tracker.activities.remove(activity);
    if (tracker.activities.isEmpty()) {
      PrefStore sdkPrefs = PrefsManager.instance.getSdkPrefs();
      long timestamp = sdkPrefs.getLong("usrcmbtr_timestamp", 0);
      // A stored non-zero timestamp is kept. The time of the first exit that empties the tracker
      // therefore survives until ActivityTracker.clearTimestamp removes it.
      if (timestamp == 0) {
          PrefEditor editor = new PrefEditor(sdkPrefs);
          editor.putLong("usrcmbtr_timestamp", System.currentTimeMillis());
          PrefsManager.applyEdit(editor);
      }
    }
  }
}
