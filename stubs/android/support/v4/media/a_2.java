package android.support.v4.media;

// Stand-in for a decompiled enum lookup: f maps a number of a five-value enum (0 to 4) to its
// constant's 1-based position, and an unknown number to 0.
public final class a_2 {
    public static int f(int number) {
        return number >= 0 && number <= 4 ? number + 1 : 0;
    }
}
