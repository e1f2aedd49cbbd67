package n2;

import g2.q_2;

// Stand-in for the transport runtime's event store as the scheduler sees it: U lists the contexts
// that have pending events, h removes old events and tells how many, d resets the drop counts.
public interface d {
    Iterable<q_2> U();

    int h();

    void d();
}
