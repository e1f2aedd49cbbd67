package app.core;

// Stand-in for the protobuf-lite runtime's ExtensionRegistryLite: the stand-in messages have no
// extensions, so the registry holds none.
public final class ExtensionRegistry {
}
