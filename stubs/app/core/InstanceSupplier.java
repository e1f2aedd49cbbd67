package app.core;

// Stand-in for Guava's Suppliers.ofInstance: always gives the instance it was made with.
public final class InstanceSupplier<T> implements ValueSupplier<T> {
    private final T instance;

    public InstanceSupplier(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
