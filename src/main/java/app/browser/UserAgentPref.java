/*
 * Caches a user agent string in preferences under one key with a 24-hour ttl. The default agent is
 * returned until a fetched value is stored. Subclasses supply fetchValue.
 */
package app.browser;

import android.content.SharedPreferences;

/* user agent cached in preferences for 24 h */
public abstract class UserAgentPref extends CachedValue {

    public final String defaultAgent;
    public final String prefKey;

    public UserAgentPref(final String defaultAgent) {
        super("cached_user_agent", 86400000L);
        this.defaultAgent = defaultAgent;
        this.prefKey = "cached_user_agent";

    }

    @Override
    public final Object readValue(final PrefStore prefStore) {
        // Reads the stored agent, or the default when the key is absent.
        return prefStore.getString(this.prefKey, this.defaultAgent);
    }

    @Override
    public final void writeValue(final SharedPreferences.Editor editor, final Object o) {
        editor.putString(this.prefKey, (String) o);
    }

}
