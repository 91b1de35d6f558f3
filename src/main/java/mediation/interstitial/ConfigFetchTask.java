/*
 * Loads one mediation config from the remote loader off the main thread, then stores it in the
 * shared ConfigCache and persists the whole cache. doInBackground builds the request message and
 * parses the reply. onPostExecute prepares the config, updates the entries and prefs, and then
 * delivers the result to the callback.
 */
package mediation.interstitial;

import android.content.SharedPreferences;
import android.util.Base64;

import core.ExperimentFlags;

import app.browser.AsyncTask;
import app.browser.Callback;
import app.browser.PrefsManager;

import proto.ConfigRequestMessage;
import proto.ConfigResponse;

import errors.ConfigException;

import request.ConfigRequest;

import java.io.IOException;
import java.util.Map;

public final class ConfigFetchTask extends AsyncTask<Void, Void, ConfigResponse> {
  private final ConfigCache cache;
  private final ConfigRequest request;
  private final ConfigCache.CachedConfig cachedEntry;
  private final String cacheKey;
  private final Callback<ConfigResponse> callback;

  ConfigFetchTask(ConfigCache cache, ConfigRequest request, ConfigCache.CachedConfig cachedEntry, String cacheKey, Callback<ConfigResponse> callback) {
    this.cache = cache;
    this.request = request;
    this.cachedEntry = cachedEntry;
    this.cacheKey = cacheKey;
    this.callback = callback;
  }

  @Override
  public final ConfigResponse doInBackground() {
    ConfigResponse output;
    try {
      ConfigRequestMessage.Builder builder = (ConfigRequestMessage.Builder) ConfigRequestMessage.DEFAULT_INSTANCE.toBuilder();
      builder.setRequest(request);
      // The version of the stale entry is sent when there is one; a first fetch sends none.
      if (cachedEntry != null) {
        builder.setConfigVersion(cachedEntry.config.version);
      }
      byte[] bytes = cache.configLoader.request(builder.build(), "conf");
      // A null reply, an IOException or a ConfigException all give null, and the callback receives
      // that as no config.
      output = bytes != null ? ConfigResponse.parseFrom(bytes) : null;
    } catch (IOException | ConfigException e) {
      // A failed load is reported as no config.
      output = null;
    }
    return output;
  }

  @Override
  public final void onPostExecute(ConfigResponse config) {
    ConfigCache.prepareConfig(config);
    if (config != null) {
      long ttlMs = ConfigCache.LONG_TTL_MILLIS;
      if (ExperimentFlags.instance.isShortTtlEnabled()) {
        ttlMs = ConfigCache.SHORT_TTL_MILLIS;
      }
      // The TTL is the smaller of the flag's limit and the server's ttlSeconds. For example,
      // ttlSeconds 60 gives 60000 ms under the long TTL and 30000 ms under the short one. A
      // ttlSeconds of 0 sets the expiry to now, which isFresh rejects, but the config is still
      // delivered.
      ttlMs = Math.min(ttlMs, config.ttlSeconds * 1000L);
      cache.entries.put(cacheKey, new ConfigCache.CachedConfig(config, System.currentTimeMillis() + ttlMs));
      SharedPreferences.Editor editor = cache.prefs.edit();
      // The file is cleared and rewritten from the whole map, so entries that have gone stale are
      // removed from disk too. Nothing is written when the load failed.
      editor.clear();
      for (Map.Entry<String, ConfigCache.CachedConfig> entry : cache.entries.entrySet()) {
        ConfigCache.CachedConfig cachedConfig = entry.getValue();
        if (ConfigCache.isFresh(cachedConfig.expiryTime)) {
          editor
              .putString(entry.getKey(), cachedConfig.expiryTime
                  + "_" + Base64.encodeToString(cachedConfig.config.toByteArray(), Base64.DEFAULT));
        }
      }
      PrefsManager.applyEdit(editor);
    }
    // The callback runs whether or not the load succeeded.
    callback.deliver(config);
  }
}
