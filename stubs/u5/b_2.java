package u5;

// Stand-in for the analytics connector receiver: b is the listener its events are passed on to.
public final class b_2 {
    public final w5.a_2 b;

    public b_2(w5.a_2 listener) {
        this.b = listener;
    }
}
