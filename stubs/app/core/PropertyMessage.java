package app.core;

// Stand-in for a generated protobuf-lite message (DefaultBuilder's kind 1); it has no fields of its own.
public final class PropertyMessage extends GeneratedMessage<PropertyMessage, DefaultBuilder> {
    private static final PropertyMessage DEFAULT = frozen(new PropertyMessage());

    public static PropertyMessage getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected PropertyMessage newMutableInstance() {
        return new PropertyMessage();
    }

    @Override
    protected DefaultBuilder newBuilderForType() {
        return new DefaultBuilder(1);
    }
}
