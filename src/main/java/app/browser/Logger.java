package app.browser;

import android.text.TextUtils;

public final class Logger {
    /**
     * The message is the text, a space and the cause chain; warnings go to the sink at level 2 and
     * errors at 3. Sink failures are swallowed so logging never throws.
     */
    public static void warn(String str, Throwable t) {
        String message;
        if (TextUtils.isEmpty(str)) {
            message = describe(t);
        } else {
            message = new StringBuilder(str).append(" ").append(describe(t)).toString();
            new IllegalStateException(message);
        }
        LogSink sink = Logger.sink;
        if (sink != null) {
            try {
                sink.log(2, message);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns the condition unchanged so it can sit inside an if.
     */
    public static boolean requireTrue(boolean z, String str) {
        if (!z) {
            warnMessage(str);
        }
        return z;
    }

    public static void error(String str, Throwable t) {
        String message;
        if (TextUtils.isEmpty(str)) {
            message = describe(t);
        } else {
            message = new StringBuilder(str).append(" ").append(describe(t)).toString();
            new IllegalStateException(message);
        }
        LogSink sink = Logger.sink;
        if (sink != null) {
            try {
                sink.log(3, message);
            } catch (Throwable th) {
            }
        }
    }

    public static String describe(Throwable t) {
        // Joins the cause chain, e.g. "java.io.IOException: a < java.net.SocketException: b".
        StringBuilder builder = new StringBuilder(t.toString());
        while (t.getCause() != null) {
            t = t.getCause();
            builder.append(" < ").append(t.toString());
        }
        return builder.toString();
    }

    public static void warnMessage(String str) {
        warn("", new IllegalStateException(str));
    }

    public static void errorMessage(String str) {
        error("", new IllegalStateException(str));
    }

    /**
     * Like requireTrue but logs at error level.
     */
    public static boolean checkError(boolean z, String str) {
        if (!z) {
            errorMessage(str);
        }
        return z;
    }

    public static LogSink sink;

    public interface LogSink {
        void log(int level, String message);
    }
}
