package d2;

// Stand-in for the transport runtime's Encoding: the name of a payload encoding.
public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
