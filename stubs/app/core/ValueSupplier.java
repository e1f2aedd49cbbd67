package app.core;

// Stand-in for Guava's Supplier as shaded into the measurement client.
public interface ValueSupplier<T> {
    T get();
}
