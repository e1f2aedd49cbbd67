// In-memory stand-in for the realtime database client (its library is not served here).
package database;

/** Never raised here: the in-memory database refuses nothing. */
public class DatabaseError {
}
