// In-memory stand-in for the realtime database client (its library is not served here).
package database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
