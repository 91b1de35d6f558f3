/*
 * Reports the WebView default user agent, falling back to the inherited value if that call throws
 * for any reason, and reports the processor count the runtime makes available.
 */
package app.browser;

import android.content.Context;
import android.webkit.WebSettings;

public class DeviceAgentInfo extends DeviceInfoBase {
    @Override
    public final String getDefaultUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return super.getDefaultUserAgent(context);
        }
    }

    @Override
    public final int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
