package app.ads.core;

import app.browser.PrefEditor;
import app.browser.PrefStore;
import app.browser.PrefsManager;
import app.browser.SessionHelper;

import java.util.HashSet;

/**
 * Keeps track of the app's live activities.
 */
public final class ActivityTracker {
  public final SessionHelper session = new SessionHelper();

  // The activities currently tracked.
  public final HashSet activities = new HashSet();

  /**
   * Removes the recorded timestamp, if there is one.
   */
  public static void clearTimestamp() {
    PrefStore sdkPrefs = PrefsManager.instance.getSdkPrefs();
    long time = sdkPrefs.getLong("usrcmbtr_timestamp", 0);
    // Zero means no timestamp is stored, and in that case no edit is applied.
    if (time != 0) {
        PrefEditor editor = new PrefEditor(sdkPrefs);
        editor.remove("usrcmbtr_timestamp");
        PrefsManager.applyEdit(editor);
    }
  }
}
