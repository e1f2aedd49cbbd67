package app.core;

import android.net.Uri;

// Stand-in for a phenotype flag: a named value in a namespace. No phenotype provider serves this
// app, so every flag reads its default.
public final class Flag<T> {
    public final Uri namespace;
    public final String name;
    private final T defaultValue;

    public Flag(Uri namespace, String name, T defaultValue) {
        this.namespace = namespace;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}
