package m2;

// Stand-in for the transport runtime's WorkInitializer: b is the event store, c the scheduler.
public final class n_2 {
    public final n2.d b;
    public final s_2 c;

    public n_2(n2.d store, s_2 scheduler) {
        this.b = store;
        this.c = scheduler;
    }
}
