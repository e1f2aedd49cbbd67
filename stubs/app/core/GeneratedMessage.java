package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the protobuf-lite runtime's GeneratedMessageLite: a message keeps its set fields by
 * name (a field is set when present); MessageSchema freezes the map. dynamicMethod answers the
 * builder: 1 reads and 2 stores the cached initialised state, 4 gives a new mutable instance, 5 a
 * new builder.
 */
public abstract class GeneratedMessage<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType>
        implements ProtoMessage {
    public Map<String, Object> fields = new LinkedHashMap<>();
    private byte initialized = -1;

    protected abstract MessageType newMutableInstance();

    protected abstract BuilderType newBuilderForType();

    /**
     * Any other operation throws here, whereas a generated message answers every operation the
     * runtime sends.
     */
    public Object dynamicMethod(int operation, Object argument, Object unused) {
        switch (operation) {
            case 1:
                return initialized;
            case 2:
                initialized = (byte) (argument != null ? 1 : 0);
                return null;
            case 4:
                return newMutableInstance();
            case 5:
                return newBuilderForType();
            default:
                throw new UnsupportedOperationException("operation " + operation);
        }
    }

    // A shared default instance is frozen before anyone sees it.
    protected static <T extends GeneratedMessage<?, ?>> T frozen(T message) {
        SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
        return message;
    }

    protected final void set(String name, Object value) {
        fields.put(name, Objects.requireNonNull(value, name));
    }

    protected final void clear(String name) {
        fields.remove(name);
    }

    @SuppressWarnings("unchecked")
    protected final <T> T get(String name, T absent) {
        Object value = fields.get(name);
        return value == null ? absent : (T) value;
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> list(String name) {
        return (List<T>) fields.getOrDefault(name, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> mutableList(String name) {
        return (List<T>) fields.computeIfAbsent(name, key -> new ArrayList<>());
    }

    protected final <T> void addAll(String name, Iterable<? extends T> values) {
        List<T> target = mutableList(name);
        for (T value : values) {
            target.add(Objects.requireNonNull(value, name));
        }
    }
}
