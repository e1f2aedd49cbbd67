package wrapper;

// Stand-in for Play services' ObjectWrapper: carries an object across a service call.
public final class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
