package app.ads.core;

import model.RecordInfo;

/**
 * Accepts a record when the given age is at least the record's delay and at
 * least 5000 ms.
 */
public final class MinAgeFilter implements RecordStore.RecordFilter {
  public final long minAgeMillis;

  public MinAgeFilter(long minAgeMillis) {
    this.minAgeMillis = minAgeMillis;
  }

  @Override
  public boolean accept(RecordInfo recordInfo) {
    // Value case 2 holds Timestamps. Any other case falls back to Timestamps.DEFAULT.
    RecordInfo.Timestamps timestamps = recordInfo.valueCase == 2
        ? (RecordInfo.Timestamps) recordInfo.value : RecordInfo.Timestamps.DEFAULT;
    int floorMillis = 5000;
    long delayMillis = timestamps.delayMillis;

    // 5000 ms is a floor. For example, delay 3000 with age 4000 is rejected, while age 5000 is
    // accepted.
    return minAgeMillis >= Math.max(delayMillis, floorMillis);

  }
}
