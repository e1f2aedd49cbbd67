package app.core;

// Stand-in for a generated protobuf-lite message (DefaultBuilder's default kind); it has no fields of its own.
public final class FilterMessage extends GeneratedMessage<FilterMessage, DefaultBuilder> {
    private static final FilterMessage DEFAULT = frozen(new FilterMessage());

    public static FilterMessage getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected FilterMessage newMutableInstance() {
        return new FilterMessage();
    }

    @Override
    protected DefaultBuilder newBuilderForType() {
        return new DefaultBuilder(0);
    }
}
