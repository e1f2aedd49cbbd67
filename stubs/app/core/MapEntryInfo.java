package app.core;

// Stand-in for the protobuf-lite runtime's MapEntryLite metadata: the files only cast to it.
public final class MapEntryInfo {
}
