package app.common;

// Stand-in for androidx's ObjectsCompat.equals: null-safe equality.
public final class ObjectUtil {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
