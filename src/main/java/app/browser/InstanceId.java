package app.browser;

import android.util.Base64;

import java.security.SecureRandom;

public final class InstanceId {
    /**
     * Computed once per process. With no stored id, 9 random bytes become 12 unpadded URL-safe
     * Base64 characters, prefixed "2:", saved off this thread.
     */
    public static final LazyValue holder = new LazyValue(new Supplier() {
        @Override
        public final Object get() {
            String prefixed;
            PrefStore sdkPrefs = PrefsManager.instance.getSdkPrefs();
            prefixed = sdkPrefs.getString("prefixed_instance_id_key", null);
            if (prefixed == null) {
                byte[] bytes = new byte[9];
                new SecureRandom().nextBytes(bytes);
                prefixed = "2:" + Base64.encodeToString(bytes,
                        Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                AsyncTask.execute(new InstanceIdSaver(prefixed));
            }
            return prefixed;
        }
    });
}
