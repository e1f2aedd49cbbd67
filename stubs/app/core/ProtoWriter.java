package app.core;

// Stand-in for the protobuf-lite runtime's Writer: the files only name it in a signature.
public interface ProtoWriter {
}
