/*
 * A single-method interface with an untyped result, so callers cast it.
 */
package app.browser;

/**
 * Produces a value on demand (CachedValue, LazyValue, EngagementTimer).
 */
public interface Supplier {
    Object get();
}
