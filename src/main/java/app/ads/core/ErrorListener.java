/*
 * Receives unexpected package-manager failures. No listener is set by default.
 */
package app.ads.core;

/**
 * Told of unexpected package-manager failures (StoreUtils.errorListener); nothing sets one by
 * default.
 */
public interface ErrorListener {
    void onError(Throwable t);
}
