package m2;

// Stand-in for the transport runtime's Uploader: i is the store whose counts it resets.
public final class l_2 {
    public final n2.d i;

    public l_2(n2.d store) {
        this.i = store;
    }
}
