package datatransport;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.Objects;

// Stand-in for the transport runtime's SQLite event store, whose members its library keeps
// private: clock is its wall clock. Producer and Function are the shapes of work run against it
// (a producer, a function of the database).
public class SQLiteEventStore {
    public final Clock clock;

    public SQLiteEventStore(Clock clock) {
        this.clock = clock;
    }

    public interface Producer<T> {
        T execute();
    }

    public interface Function<T, U> {
        U apply(T input);
    }

    // One metadata row of an event: its key and value. The third argument is the access marker of
    // the private constructor, always null.
    public static final class Metadata {
        public final String key;
        public final String value;
        public final Object marker;

        public Metadata(String key, String value, Object marker) {
            this.key = key;
            this.value = value;
            this.marker = marker;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Metadata)) {
                return false;
            }
            Metadata that = (Metadata) other;
            return Objects.equals(key, that.key) && Objects.equals(value, that.value) && Objects.equals(marker, that.marker);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value, marker);
        }
    }
}
