// In-memory stand-in for the realtime database client (its library is not served here).
package database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at one location at one moment. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order; none when the value is not a map. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.cast(value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** The value as the given class; a map fills the class's fields of the same names. */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object raw, Class<?> type) {
        if (raw == null) {
            return null;
        }
        if (type == int.class || type == Integer.class) return ((Number) raw).intValue();
        if (type == long.class || type == Long.class) return ((Number) raw).longValue();
        if (type == double.class || type == Double.class) return ((Number) raw).doubleValue();
        if (type == boolean.class) return raw;
        // The client throws when a number or boolean is read as String; this stub returns its
        // text.
        if (type == String.class && !(raw instanceof Map)) return String.valueOf(raw);
        if (type.isInstance(raw) || !(raw instanceof Map)) return raw;
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getFields()) {
                Object field = ((Map<?, ?>) raw).get(f.getName());
                if (!Modifier.isStatic(f.getModifiers()) && field != null) f.set(object, convert(field, f.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill " + type.getName(), e);
        }
    }
}
