package app.core;

// Stand-in for a decompiled enum lookup: positionOf maps a number of a five-value enum (0 to 4) to
// its constant's 1-based position, and an unknown number to 0.
public final class EnumLookup {
    public static int positionOf(int number) {
        return number >= 0 && number <= 4 ? number + 1 : 0;
    }
}
