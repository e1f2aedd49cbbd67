package app.core;

// Stand-in for the protobuf-lite runtime's MessageLite: the files use it only as a type.
public interface ProtoMessage {
}
