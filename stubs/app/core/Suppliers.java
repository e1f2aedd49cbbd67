package app.core;

// Stand-in for Guava's Suppliers as shaded into the measurement client: memoize asks its delegate
// once, under a lock, and keeps the answer. The builders also take it as an overload marker.
public final class Suppliers {
    /**
     * Guava refuses a null delegate at once; here a null delegate fails only on the first get.
     */
    public static <T> ValueSupplier<T> memoize(ValueSupplier<T> delegate) {
        return new ValueSupplier<T>() {
            private volatile boolean computed;
            private T value;

            @Override
            public T get() {
                if (!computed) {
                    synchronized (this) {
                        if (!computed) {
                            value = delegate.get();
                            computed = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
