package app.core;

// Stand-in for the protobuf-lite runtime's decoder registers: carries the extension registry into a
// schema's mergeFrom.
public final class RegistryContext {
    public final ExtensionRegistry registry;

    public RegistryContext(ExtensionRegistry registry) {
        this.registry = registry;
    }
}
