/*
 * Answers whether an ad key is blocked, using a space-separated id list read from the "medadids"
 * setting. The method is synchronized, so the set is never read while it is being rebuilt.
 */
package mediation.interstitial;

import api.AdKey;

import app.ads.core.StatsRecorder;

import java.util.HashSet;

public final class BlockedAdIds {
  public static final BlockedAdIds INSTANCE = new BlockedAdIds();

  private long configVersion;
  private final HashSet<AdKey> blockedIds = new HashSet<AdKey>();

  private BlockedAdIds() {
  }

  public synchronized final boolean isBlocked(AdKey adKey) {
    if (adKey == null) {
      return false;
    }
    long version = StatsRecorder.Holder.instance.lastRecordTime;
    // The set is rebuilt only when lastRecordTime changes. Ids that AdKey.fromString cannot parse
    // are dropped.
    if (configVersion != version) {
      configVersion = version;
      blockedIds.clear();

      String adIds = StatsRecorder.readString("medadids", null);
      if (adIds != null) {
        for (String id : adIds.split(" ")) {
          AdKey adKeyInstance = AdKey.fromString(id);
          if (adKeyInstance != null) {
            blockedIds.add(adKeyInstance);
          }
        }
      }
    }
    return blockedIds.contains(adKey);
  }
}
