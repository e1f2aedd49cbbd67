// In-memory stand-in for the realtime database client (its library is not served here).
package database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A path of the in-memory database, optionally limited to its last children in key order. */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final int limit;

    Query(FirebaseDatabase database, List<String> path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    /**
     * The client refuses a limit below 1; here 0 or less means no limit.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    /** Children are always in key order here. */
    public Query orderByKey() {
        return this;
    }

    /** Hears the current value at once, then every change under the path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(new Registration(this, listener));
        return listener;
    }

    /** Hears each child now present as added, then children added, changed and removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(new Registration(this, listener));
        return listener;
    }

    /**
     * The client drops the listener from this query only; this stub drops it from every query it
     * was added to.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(listener);
    }

    static final class Registration {
        final Query query;
        final List<String> path;
        final Object listener;

        Registration(Query query, Object listener) {
            this.query = query;
            this.path = query.path;
            this.listener = listener;
        }

        /** What the listener sees: the value, or for a child listener the children in its window. */
        Object view(FirebaseDatabase database) {
            Object value = database.read(path);
            if (listener instanceof ValueEventListener) return value;
            Map<String, Object> window = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            if (value instanceof Map) window.putAll(FirebaseDatabase.cast(value));
            while (query.limit > 0 && window.size() > query.limit) window.remove(window.keySet().iterator().next());
            return window;
        }

        void deliver(Object before, Object after) {
            String key = path.isEmpty() ? null : path.get(path.size() - 1);
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(new DataSnapshot(key, after));
                return;
            }
            ChildEventListener children = (ChildEventListener) listener;
            Map<String, Object> old = before == null ? new TreeMap<>() : FirebaseDatabase.cast(before);
            Map<String, Object> now = FirebaseDatabase.cast(after);
            for (String gone : new ArrayList<>(old.keySet())) {
                if (!now.containsKey(gone)) children.onChildRemoved(new DataSnapshot(gone, old.get(gone)));
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot child = new DataSnapshot(e.getKey(), e.getValue());
                if (!old.containsKey(e.getKey())) children.onChildAdded(child, previous);
                else if (!old.get(e.getKey()).equals(e.getValue())) children.onChildChanged(child, previous);
                previous = e.getKey();
            }
        }
    }
}
