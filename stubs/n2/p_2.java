package n2;

import java.util.Objects;

// Stand-in for the transport runtime's SQLite event store: o is the payload encoding, k its clock.
// d and b_2 are the shapes of work run against it (a producer, a function of the database).
public class p_2 {
    public static final d2.b_2 o = new d2.b_2("proto");
    public final a_2 k;

    public p_2(a_2 clock) {
        this.k = clock;
    }

    public interface d<T> {
        T a();
    }

    public interface b_2<T, U> {
        U b(T input);
    }

    // The wall clock, in ms.
    public static class a_2 {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    // One row of a target's set: two names and an optional value, equal by all three.
    public static final class c_2 {
        public final String a;
        public final String b;
        public final Object c;

        public c_2(String a, String b, Object c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof c_2)) {
                return false;
            }
            c_2 that = (c_2) other;
            return Objects.equals(a, that.a) && Objects.equals(b, that.b) && Objects.equals(c, that.c);
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b, c);
        }
    }
}
