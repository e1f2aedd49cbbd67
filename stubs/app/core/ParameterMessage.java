package app.core;

// Stand-in for a generated protobuf-lite message (DefaultBuilder's marker overload); it has no fields of its own.
public final class ParameterMessage extends GeneratedMessage<ParameterMessage, DefaultBuilder> {
    private static final ParameterMessage DEFAULT = frozen(new ParameterMessage());

    public static ParameterMessage getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected ParameterMessage newMutableInstance() {
        return new ParameterMessage();
    }

    @Override
    protected DefaultBuilder newBuilderForType() {
        return new DefaultBuilder((Suppliers) null);
    }
}
