/*
 * Supplies one shared FlagGroup. The constructor wraps a DefaultFlagGroup in an InstanceSupplier
 * and passes it through Suppliers.memoize. get and checkEnabled both read through that supplier.
 */
package app.core;

public final class FlagSupplier implements ValueSupplier<FlagGroup> {
    /**
     * Singleton behind checkEnabled; creating it builds the group supplier.
     */
    public static final FlagSupplier INSTANCE = new FlagSupplier();
    public final ValueSupplier<FlagGroup> supplier;

    public FlagSupplier() {
        DefaultFlagGroup group = new DefaultFlagGroup();
        InstanceSupplier instanceSupplier = new InstanceSupplier<>(group);
        supplier = Suppliers.memoize(instanceSupplier);
    }

    /**
     * Forces the group to load and returns what flag A holds.
     */
    public static boolean checkEnabled() {
        return INSTANCE.get().isEnabledA();
    }

    @Override
    public final FlagGroup get() {
        return supplier.get();
    }
}
