/*
 * Holds a shared zero constant assigned during class initialization.
 */
package app.ads.core;

public final class Constants {

    public static final int ZERO;

    static {
        ZERO = 0;
        new ThreadLocal<>();
    }
}
