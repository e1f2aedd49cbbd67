// In-memory stand-in for the realtime database client (its library is not served here).
package database;

import java.util.ArrayList;
import java.util.List;

/** A location in the in-memory database. */
public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    /**
     * The client refuses a path holding . # $ [ or ]; this stub accepts any path.
     */
    public DatabaseReference child(String path) {
        List<String> keys = new ArrayList<>(this.path);
        keys.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(database, keys);
    }

    /**
     * Writes a value here, as the other side's app does: a map, a string, number or boolean, or an
     * object by its public fields; null removes the data.
     */
    public void setValue(Object value) {
        database.write(path, FirebaseDatabase.store(value));
    }
}
