/*
 * Wraps a Provider so that its value is created once and then returned to every caller of get. of
 * avoids wrapping a SingletonProvider twice. get fills cachedValue while holding the instance
 * lock, and assertSameResult checks any value that was cached during a reentrant call.
 */
package app.di;

import javax.inject.Provider;

public final class SingletonProvider<T>
        implements Provider<T> {
    /**
     * Sentinel that marks an empty cache, so a null result from the delegate still counts as
     * cached and is not asked for again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> delegate;
    public volatile Object cachedValue = UNINITIALIZED;

    public SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the argument itself when it is already a SingletonProvider, so repeated calls never
     * nest wrappers.
     */
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }
        return new SingletonProvider<>(delegate);
    }

    // Double-checked locking: the delegate is asked only once, then released.
    @Override
    public T get() {
        Object result = cachedValue;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // A delegate that calls back into get on the same thread passes the reentrant
                    // lock and may cache a value first; the outer result is then accepted only if
                    // it is the very same object.
                    cachedValue = assertSameResult(cachedValue, result);
                    delegate = null;
                }
            }
        }
        return (T) (result);
    }


    /**
     * Returns result unchanged when nothing is cached or when both references are identical; equal
     * but distinct objects still throw.
     */
    public static Object assertSameResult(Object cachedValue, Object result) {
        boolean isCached = cachedValue != UNINITIALIZED;
        if (isCached && cachedValue != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + cachedValue
                            + " & "
                            + result
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return result;
    }
}
