package m2;

import g2.q_2;

// Stand-in for the transport runtime's WorkScheduler: schedules an upload for a context.
public interface s_2 {
    void a(q_2 context, int attempt);
}
