// In-memory stand-in for the realtime database client (its library is not served here).
package database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One database held in memory as a tree of maps. A write tells every listener whose path lies above
 * or under the written path and whose data changed; callbacks run on the main looper, and a listener
 * removed before its callback runs does not hear it.
 */
public class FirebaseDatabase {
    /** Children in the database's key order: integer keys first by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = integerKey(a), y = integerKey(b);
        if (x != null && y != null) return Long.compare(x, y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Query.Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Forgets all data and listeners (tests start each case from an empty database). */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    synchronized void listen(Query.Registration registration) {
        registrations.add(registration);
        post(registration, null, registration.view(this));
    }

    synchronized void stopListening(Object listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    synchronized void write(List<String> path, Object value) {
        List<Query.Registration> heard = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Query.Registration r : registrations) {
            int n = Math.min(r.path.size(), path.size());
            if (r.path.subList(0, n).equals(path.subList(0, n))) {
                heard.add(r);
                before.add(r.view(this));
            }
        }
        Map<String, Object> node = root;
        // An empty path (the root) throws here, while the client's setValue at the root replaces
        // all data.
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) node.put(key, new TreeMap<String, Object>(KEY_ORDER));
            node = cast(node.get(key));
        }
        if (value == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), value);
        for (int i = 0; i < heard.size(); i++) {
            Object after = heard.get(i).view(this);
            if (!Objects.equals(before.get(i), after)) post(heard.get(i), before.get(i), after);
        }
    }

    /** A copy of the data at path, or null when there is none. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return store(node);
    }

    private void post(Query.Registration r, Object before, Object after) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(r)) return;
            }
            r.deliver(before, after);
        });
    }

    /** The stored form of a value: maps of maps, strings, numbers and booleans; an object by its fields. */
    static Object store(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() != null) map.put(String.valueOf(e.getKey()), store(e.getValue()));
            }
        } else {
            // The client stores a List as children keyed 0, 1, 2 and so on; here a list has no
            // public fields and is stored as nothing.
            for (Field f : value.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    if (f.get(value) != null) map.put(f.getName(), store(f.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static Long integerKey(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? value : null;
    }
}
