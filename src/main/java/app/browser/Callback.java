/*
 * Receiver for a single value delivered later.
 */
package app.browser;

public interface Callback<T> {

    void deliver(T value);

}
