package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the protobuf-lite runtime's Protobuf schema registry: one schema per message class,
// made on first request.
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    private final Map<Class<?>, MessageSchema> schemas = new ConcurrentHashMap<>();

    public MessageSchema schemaFor(Class<?> messageType) {
        return schemas.computeIfAbsent(messageType, type -> new MessageSchema());
    }
}
