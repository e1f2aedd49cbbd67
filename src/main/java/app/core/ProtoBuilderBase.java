/*
 * Copy-on-write builder around a mutable message instance. Building freezes that instance through
 * its schema and sets isBuilt, so the returned message is the builder's own object. Any later
 * change first calls copyOnWrite to get a fresh instance, which leaves the returned message as it
 * was. Schemas come from SchemaRegistry, looked up by the message class.
 */
package app.core;

import errors.NotInitializedException;

import java.io.IOException;

public class ProtoBuilderBase<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType extends ProtoBuilderBase<MessageType, BuilderType>> extends AbstractBuilder<MessageType, BuilderType> {
    /**
     * Template for fresh instances; it is also returned as the default for this type.
     */
    public final MessageType defaultInstance;
    public MessageType instance;
    /**
     * True once instance has been frozen and handed out; mutators check it before writing.
     */
    public boolean isBuilt;

    public final MessageType buildPartial() {
        boolean initialized;
        MessageType message = buildPartialCopy();
        // A byte of 1 means initialized and 0 means not. Any other value makes the schema check
        // the message, and the outcome is stored back through dynamicMethod(2) with the message
        // when initialized or null otherwise.
        byte initializedState = ((Byte) message.dynamicMethod(1, null, null)).byteValue();
        if (initializedState == (byte) 1) {
            initialized = true;
        } else if (initializedState == (byte) 0) {
            initialized = false;
        } else {
            initialized = SchemaRegistry.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
            message.dynamicMethod(2, true != initialized ? null : message, null);
        }
        if (initialized) {
            return message;
        }
        // Even on this path the instance stays frozen and isBuilt stays true, so the next mutation
        // copies.
        throw new NotInitializedException(0);
    }

    public final BuilderType mergeFrom(MessageType other) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        MessageType current = this.instance;
        SchemaRegistry.INSTANCE.schemaFor(current.getClass()).merge(current, other);
        return (BuilderType) this;
    }

    public final BuilderType mergeFrom(byte[] bytes, int offset, int length, ExtensionRegistry registry) {
        try {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            try {
                SchemaRegistry.INSTANCE.schemaFor(this.instance.getClass()).mergeFrom(this.instance, bytes, offset, length, new RegistryContext(registry));
                return (BuilderType) this;
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IndexOutOfBoundsException e) {
                throw InvalidMessageException.truncated();
            } catch (IOException e) {
                throw new RuntimeException("Reading from byte array should not throw IOException.", e);
            }
        } catch (Throwable thrown) {
            // Every throwable, including those mapped in the inner block, leaves through
            // sneakyThrow unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Replaces the built instance with a fresh copy so it can be changed again.
    public void copyOnWrite() {
        GeneratedMessage copy = (GeneratedMessage) this.instance.dynamicMethod(4, null, null);
        MessageType current = this.instance;
        // Merging current into the new object carries its fields over before the swap.
        SchemaRegistry.INSTANCE.schemaFor(copy.getClass()).merge(copy, current);
        this.instance = (MessageType) copy;
    }

    public MessageType buildPartialCopy() {
        // Repeated builds return the same frozen instance without freezing it again.
        if (this.isBuilt) {
            return this.instance;
        }
        MessageType current = this.instance;
        SchemaRegistry.INSTANCE.schemaFor(current.getClass()).makeImmutable(current);
        this.isBuilt = true;
        return this.instance;
    }

    public ProtoBuilderBase(MessageType defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (MessageType) defaultInstance.dynamicMethod(4, null, null);
        this.isBuilt = false;
    }

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    @Override
    public final BuilderType clone() {
        ProtoBuilderBase protoBuilderBase = (ProtoBuilderBase) this.defaultInstance.dynamicMethod(5, null, null);
        // Freezes this builder's instance as a side effect, so this builder's next change copies
        // first.
        protoBuilderBase.mergeFrom(buildPartialCopy());
        return (BuilderType) protoBuilderBase;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
