/*
 * Computes the supplier's value once, using double-checked locking on this instance over a
 * volatile field. A null result is not kept, so the supplier runs again on the next call.
 */
package app.browser;

public final class LazyValue implements Supplier {
    @Override
    public final Object get() {
        Object result = this.value;
        if (result == null) {
            synchronized (this) {
                result = this.value;
                if (result == null) {
                    result = supplier.get();
                    this.value = result;
                    this.initialized = true;
                }
            }
        }
        return result;
    }

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public volatile boolean initialized = false;
    public final Supplier supplier;
    public volatile Object value;
}
