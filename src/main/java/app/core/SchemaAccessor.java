/*
 * Abstract operations over a per-message field container T, created through a builder B. They
 * cover reading a container from a message and setting it on one, merging two containers,
 * freezing, sizing and writing them out.
 */
package app.core;

public abstract class SchemaAccessor<T, B> {
    public abstract void addLong(B builder, int fieldNumber, long value);

    public abstract B newBuilder();

    public abstract void setFields(Object message, T fields);

    public abstract T getFields(Object message);

    public abstract void makeImmutable(Object message);

    public abstract T merge(T first, T second);

    public abstract int getSerializedSize(T fields);

    public abstract int getPackedSize(T fields);

    public abstract void writeTo(T fields, ProtoWriter writer);
}
