package app.core;

// Stand-in for the protobuf-lite runtime's AbstractMessageLite.Builder: a builder names the
// default instance of the message type it builds.
public abstract class AbstractBuilder<MessageType, BuilderType> {
    public abstract ProtoMessage getDefaultInstanceForType();
}
