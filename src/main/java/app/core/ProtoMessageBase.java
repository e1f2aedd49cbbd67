/*
 * Abstract base for generated messages that also implement ExtendableMessage, carrying an
 * unknownFields set.
 */
package app.core;

public abstract class ProtoMessageBase<MessageType extends ProtoMessageBase<MessageType, BuilderType>, BuilderType> extends GeneratedMessage<MessageType, BuilderType> implements ExtendableMessage {
    public FieldSet unknownFields;

    public ProtoMessageBase() {
        int defaults = FieldSet.DEFAULT;
        throw null;
    }
}
