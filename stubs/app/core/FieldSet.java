package app.core;

// Stand-in for the protobuf-lite runtime's FieldSet of extensions; DEFAULT is an empty set's size.
public final class FieldSet {
    public static final int DEFAULT = 0;
}
