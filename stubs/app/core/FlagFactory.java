package app.core;

import android.net.Uri;

// Stand-in for the phenotype flag factory: makes typed flags in one namespace.
public final class FlagFactory {
    private final Uri namespace;

    public FlagFactory(Uri namespace) {
        this.namespace = namespace;
    }

    public Flag<Boolean> createBoolean(String name, boolean defaultValue) {
        return new Flag<>(namespace, name, defaultValue);
    }

    public Flag<Long> createLong(String name, long defaultValue) {
        return new Flag<>(namespace, name, defaultValue);
    }
}
