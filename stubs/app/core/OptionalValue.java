package app.core;

// Stand-in for Guava's Optional as shaded into the phenotype client.
public abstract class OptionalValue<T> {
    public abstract boolean isPresent();

    public abstract T get();
}
