package app.core;

// Stand-in for a generated protobuf-lite message (a rule of an EventBundle); it has no fields of its own.
public final class Rule extends GeneratedMessage<Rule, RuleBuilder> {
    private static final Rule DEFAULT = frozen(new Rule());

    public static Rule getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected Rule newMutableInstance() {
        return new Rule();
    }

    @Override
    protected RuleBuilder newBuilderForType() {
        return new RuleBuilder();
    }
}
