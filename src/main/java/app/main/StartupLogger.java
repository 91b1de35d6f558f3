package app.main;

import com.solretor.step_counter.MainActivity;

public final class StartupLogger implements c5.c_2 {
    public static final StartupLogger instance = new StartupLogger();

    /**
     * Ignores the log argument; nothing here depends on it.
     */
    @Override
    public void a(c5.b_2 log) {
        int i = MainActivity.ZERO_VALUE;
    }
}
