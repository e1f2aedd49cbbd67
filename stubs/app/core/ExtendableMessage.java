package app.core;

// Stand-in for the protobuf-lite runtime's ExtendableMessageOrBuilder: the files use it as a type.
public interface ExtendableMessage {
}
