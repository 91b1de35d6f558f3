/*
 * Shared listener for ads initialization; onInitializationComplete ignores the status it receives.
 */
package app.main;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class StartupLogger implements OnInitializationCompleteListener {
    /**
     * A single instance is enough, as the class holds no state.
     */
    public static final StartupLogger instance = new StartupLogger();

    @Override
    public void onInitializationComplete(InitializationStatus log) {
    }
}
