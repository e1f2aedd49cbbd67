package o2;

// Stand-in for the transport runtime's synchronization guard: work it runs under its lock is a
// critical section (a_2) whose a() gives the section's result.
public interface b_2 {
    interface a_2<T> {
        T a();
    }
}
