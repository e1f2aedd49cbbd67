package app.core;

// Stand-in for a generated protobuf-lite message (DefaultBuilder's kind 3); it has no fields of its own.
public final class NumericMessage extends GeneratedMessage<NumericMessage, DefaultBuilder> {
    private static final NumericMessage DEFAULT = frozen(new NumericMessage());

    public static NumericMessage getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected NumericMessage newMutableInstance() {
        return new NumericMessage();
    }

    @Override
    protected DefaultBuilder newBuilderForType() {
        return new DefaultBuilder(3);
    }
}
