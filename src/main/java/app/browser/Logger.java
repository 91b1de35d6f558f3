/*
 * Formats a throwable together with its cause chain and forwards it to an optional static sink, at
 * level 2 for warnings and level 3 for errors. Sink failures are swallowed, and with no sink set
 * nothing is logged. requireTrue and checkError log an IllegalStateException when the condition is
 * false and return the condition unchanged.
 */
package app.browser;

import android.text.TextUtils;

public final class Logger {
    public static void warn(String text, Throwable t) {
        String message;
        if (TextUtils.isEmpty(text)) {
            message = describe(t);
        } else {
            // For example, the text "Load failed" with an IOException("x") gives "Load failed
            // java.io.IOException: x".
            message = new StringBuilder(text).append(" ").append(describe(t)).toString();
        }
        LogSink sink = Logger.sink;
        if (sink != null) {
            try {
                // Any throwable from the sink is swallowed, so logging never throws into the
                // caller.
                sink.log(2, message);
            } catch (Throwable th) {
            }
        }
    }

    public static boolean requireTrue(boolean condition, String message) {
        if (!condition) {
            warnMessage(message);
        }
        return condition;
    }

    public static void error(String text, Throwable t) {
        String message;
        if (TextUtils.isEmpty(text)) {
            message = describe(t);
        } else {
            message = new StringBuilder(text).append(" ").append(describe(t)).toString();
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
        // Causes are appended outermost first, joined by " < ", as "outer.toString() <
        // cause.toString() < ...", until getCause returns null.
        StringBuilder builder = new StringBuilder(t.toString());
        while (t.getCause() != null) {
            t = t.getCause();
            builder.append(" < ").append(t.toString());
        }
        return builder.toString();
    }

    public static void warnMessage(String message) {
        // An empty text means the message is just the described exception, for example
        // "java.lang.IllegalStateException: <message>".
        warn("", new IllegalStateException(message));
    }

    public static void errorMessage(String message) {
        error("", new IllegalStateException(message));
    }

    public static boolean checkError(boolean condition, String message) {
        if (!condition) {
            errorMessage(message);
        }
        return condition;
    }

    public static LogSink sink;

    public interface LogSink {
        void log(int level, String message);
    }
}
