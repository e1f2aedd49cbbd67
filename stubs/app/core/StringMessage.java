package app.core;

// Stand-in for a generated protobuf-lite message (DefaultBuilder's kind 2); it has no fields of its own.
public final class StringMessage extends GeneratedMessage<StringMessage, DefaultBuilder> {
    private static final StringMessage DEFAULT = frozen(new StringMessage());

    public static StringMessage getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected StringMessage newMutableInstance() {
        return new StringMessage();
    }

    @Override
    protected DefaultBuilder newBuilderForType() {
        return new DefaultBuilder(2);
    }
}
