package com.appbrain.ads;

import android.os.SystemClock;

import app.ads.core.EventQueue;
import core.EventTask;
import app.ads.core.StatsRecorder;

/**
 * Logs only a sample of events: at most one event per 30 seconds is
 * considered, and that one is logged with a probability that depends on its
 * sampling interval.
 */
public final class ThrottledLogger {
  /**
   * Separate instances keep separate 30-second windows.
   */
  public static final ThrottledLogger logThrottle = new ThrottledLogger();
  public static final ThrottledLogger eventThrottle = new ThrottledLogger();
  /**
   * The minimum value lets the first call always pass the window check.
   */
  public long lastSampleTime = Long.MIN_VALUE;

  public static final class QueryBuilder {
    public final StringBuilder builder = new StringBuilder();

    /**
     * Each pair is prefixed with "&", so the result starts with "&". Values are appended as given.
     */
    public final QueryBuilder withId(int id) {
      append("id", String.valueOf(id));
      return this;
    }

    public final QueryBuilder withTag(String tag) {
      if (tag != null) {
        append("tag", tag);
      }
      return this;
    }

    public final QueryBuilder append(String key, String value) {
      builder.append("&");
      builder.append(key);
      builder.append("=");
      builder.append(value);
      return this;
    }

    @Override
    public final String toString() {
      return builder.toString();
    }
  }

  /**
   * This method will log part of all events per time. That way, we can
   * estimate rates only based on a part of them.
   * @param event The event to log
   * @param mediationId The key used to look up the sampling interval
   */
  public final synchronized void logAsNeeded(String event, String mediationId) {
    long now = SystemClock.elapsedRealtime();
    // The window is used up even when the random draw below logs nothing.
    if (lastSampleTime < now - 30000) {
      lastSampleTime = now;
      StatsRecorder recorder = StatsRecorder.Holder.instance;
      int interval = StatsRecorder.readInt(mediationId, 3);
      // An interval of 3 logs with probability 1/8. The interval goes with the event so counts can
      // be scaled back up.
      if (Math.random() < 1. / (1 << interval)) {
        EventQueue queue = EventQueue.getInstance();
        queue.executor.execute(new EventTask(queue, event, interval));
      }
    }
  }
}
