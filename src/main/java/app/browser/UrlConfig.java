/*
 * Describes where a list of URLs comes from and builds it when asked. resolveUrls looks up an
 * override, or else a host and a path, each through the provider or a preference store. An
 * override is split as it is. Otherwise each comma-separated host gets the path appended. Builder
 * gathers the fields for construction, and toBuilder copies a config back into one so it can be
 * changed.
 */
package app.browser;

import java.util.ArrayList;
import java.util.List;

public final class UrlConfig {

    public final String defaultHost;
    public final String defaultPath;
    /**
     * limit and enabled are only stored and copied in this class.
     */
    public final int limit;
    public final boolean enabled;
    public final String hostKey;
    public final String pathKey;
    public final String overrideKey;
    public final Provider provider;
    public final boolean requireHttps;

    public UrlConfig(final Builder builder) {
        super();
        this.defaultHost = builder.defaultHost;
        this.defaultPath = builder.defaultPath;
        this.limit = builder.limit;
        this.enabled = builder.enabled;
        this.hostKey = builder.hostKey;
        this.pathKey = builder.pathKey;
        this.overrideKey = builder.overrideKey;
        this.provider = builder.provider;
        this.requireHttps = builder.requireHttps;
    }

    /* split comma-delimited url list; apply path suffix and enforce https if required */
    public final List splitUrls(final String input, final String pathSuffix) {
        // An empty string yields one empty entry, so the list is never empty; a null input throws
        // NullPointerException.
        final String[] urls = input.split(",");
        final ArrayList list = new ArrayList(urls.length);
        for (final String s : urls) {

            String url = s;
            // Each entry is checked before the suffix is added, and one failing entry rejects the
            // whole list.
            if (this.requireHttps && !url.startsWith("https")) {
                throw new IllegalStateException("TestableUrl does not use https: "
                        + url);
            }
            if (pathSuffix != null) {
                // E.g. "x,y" with "/p" gives ["x/p", "y/p"].
                url = url + pathSuffix;
            }
            list.add(url);
        }
        return list;
    }

    public final Builder toBuilder() {
        final Builder builder = new Builder(this.defaultHost);
        builder.defaultPath = this.defaultPath;
        builder.limit = this.limit;
        builder.enabled = this.enabled;
        builder.hostKey = this.hostKey;
        builder.pathKey = this.pathKey;
        builder.overrideKey = this.overrideKey;
        builder.provider = this.provider;
        builder.requireHttps = this.requireHttps;
        return builder;
    }

    /* resolve single url string from key/default (provider or prefs) */
    public final String resolve(final String key, final String fallback) {
        // A null key skips lookup and returns the fallback unchanged.
        if (key == null) {
            return fallback;
        }
        final Provider provider;
        if ((provider = this.provider) == null) {
            return PrefsManager.instance.getIntPrefs().getString(key, fallback);
        }
        // With a provider set, its one URL answers every non-null key; the key and fallback are
        // ignored.
        return provider.getUrl();
    }

    /* resolve urls; override-key wins, else host + path suffix joined from kv stores */
    public final List resolveUrls() {
        // Null when no override key is set or nothing is found for it.
        final String override = this.resolve(this.overrideKey, null);
        if (override != null) {
            return this.splitUrls(override, null);
        }
        final String host = this.resolve(this.hostKey, this.defaultHost);
        // The path may be null, and then the entries get no suffix.
        final String path = this.resolve(this.pathKey, this.defaultPath);
        return this.splitUrls(host, path);
    }

    @Override
    public final String toString() {
        // First resolved entry; the list always holds at least one.
        return (String) this.resolveUrls().get(0);
    }

    public static final class Builder {

        public String defaultPath;
        public int limit;
        public boolean enabled;
        public String hostKey;
        public String pathKey;
        public String overrideKey;
        public Provider provider;
        public boolean requireHttps;
        public final String defaultHost;

        /**
         * Only the default host is required; other fields stay null, 0 or false until set.
         */
        public Builder(final String defaultHost) {
            super();
            this.defaultHost = defaultHost;
        }

    }

    public interface Provider {

        String getUrl();

    }

}
