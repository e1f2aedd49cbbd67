package app.core;

// Stand-in for the protobuf-lite runtime's MessageInfo: what a schema knows of a message type.
public interface SchemaInfo {
    boolean hasFlag();

    ProtoMessage getInfo();

    int getCount();
}
