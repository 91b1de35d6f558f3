/*
 * Keeps mediation configs in memory, keyed by request type and ad unit, and backs them with a
 * private preferences file so fresh entries survive a restart. fetchConfig returns a fresh
 * in-memory entry at once. Otherwise it starts a ConfigFetchTask, which writes the result back
 * into entries and prefs. Freshness is checked both when entries are loaded and on each lookup.
 */
package mediation.interstitial;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import api.AdKey;

import core.ExperimentFlags;
import core.RemoteConfig;

import proto.AdResponse;
import proto.ConfigResponse;

import request.ConfigKeys;
import request.ConfigRequest;

import app.context.AppContext;

import app.browser.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ConfigCache {
  static final long LONG_TTL_MILLIS = TimeUnit.DAYS.toMillis(1);
  static final long SHORT_TTL_MILLIS = TimeUnit.SECONDS.toMillis(30);
  static ConfigCache instance;
  final RemoteConfig configLoader = RemoteConfig.get();
  /**
   * ConfigFetchTask also mutates this map and persists it, so it is shared state between the two
   * classes.
   */
  final HashMap<String, CachedConfig> entries;
  final SharedPreferences prefs =
      AppContext.getContext().getSharedPreferences("ab_mediation_cfg", Context.MODE_PRIVATE);

  ConfigCache() {
    entries = new HashMap<String, CachedConfig>();
    for (Map.Entry<String, ?> item : prefs.getAll().entrySet()) {
      try {
        String data = (String) item.getValue();
        // Each stored value has the form "<expiry>_<Base64 proto>". The limit of 2 keeps the
        // payload whole. A bad number or bad payload throws, and the entry is skipped.
        String[] parts = data.split("_", 2);
        long expiry = Long.parseLong(parts[0]);
        if (isFresh(expiry)) {
          ConfigResponse c = ConfigResponse.parseFrom(Base64.decode(parts[1], Base64.DEFAULT));
          entries.put(item.getKey(), new CachedConfig(c, expiry));
        }
      } catch (Exception e) {
        // A malformed entry is skipped.
      }
    }
  }

  /**
   * An expiry is fresh only if it is still ahead of now and closer than the active TTL. With the
   * short TTL on, an entry expiring one hour ahead fails the check, so entries written under the
   * long TTL are dropped.
   */
  static boolean isFresh(long expiryTime) {
    long time = expiryTime - System.currentTimeMillis();
    return time > 0 && time < (ExperimentFlags.instance.isShortTtlEnabled() ? SHORT_TTL_MILLIS
        : LONG_TTL_MILLIS);
  }

  final static class CachedConfig {
    final ConfigResponse config;
    final long expiryTime;

    CachedConfig(ConfigResponse config, long expiryTime) {
      this.config = config;
      this.expiryTime = expiryTime;
    }
  }

  /**
   * Marks each ad index used through the config's mediaPreloader. A null config is ignored.
   */
  static void prepareConfig(ConfigResponse config) {
    if (config != null) {
      for (int i = 0; i < config.adCount(); i++) {
        AdResponse ad = (AdResponse) config.ads.get(i);
        config.mediaPreloader.markUsed(i);
      }
    }
  }

  final void fetchConfig(AdKey adKey, int requestType, Callback<ConfigResponse> callback) {
    ConfigRequest request = AdapterFactory.buildConfigRequest(adKey, requestType);
    if (request == null) {
      callback.deliver(null);
      return;
    }
    // The key is the type name and unit id joined by a slash, so one unit gets a separate entry
    // for each request type.
    String key = ConfigKeys.typeName(requestType) + "/" + adKey.unitId;
    CachedConfig cached = entries.get(key);
    if (cached != null && isFresh(cached.expiryTime)) {
      prepareConfig(cached.config);
      callback.deliver(cached.config);
    } else {
      // A stale entry is still passed to the task so its version can go into the request.
      new ConfigFetchTask(this, request, cached, key, callback).execute();
    }
  }
}
