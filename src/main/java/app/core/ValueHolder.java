/*
 * Shared singleton that passes a DefaultSettingsGroup through Suppliers.memoize. get returns the
 * supplier's SettingsGroup, typed as Object.
 */
package app.core;

public final class ValueHolder implements ValueSupplier {
    public static final ValueHolder INSTANCE = new ValueHolder();
    public final ValueSupplier<SettingsGroup> supplier;

    public ValueHolder() {
        DefaultSettingsGroup group = new DefaultSettingsGroup();
        InstanceSupplier instanceSupplier = new InstanceSupplier<>(group);
        supplier = Suppliers.memoize(instanceSupplier);
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
