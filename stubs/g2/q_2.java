package g2;

// Stand-in for the transport runtime's TransportContext: the destination events are sent to; the
// files only pass it from the event store to the scheduler.
public abstract class q_2 {
}
