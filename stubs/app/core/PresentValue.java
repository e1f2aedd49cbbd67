package app.core;

import java.util.Objects;

// Stand-in for Guava's Present: an OptionalValue holding a value.
public final class PresentValue<T> extends OptionalValue<T> {
    private final T value;

    public PresentValue(T value) {
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public T get() {
        return value;
    }
}
