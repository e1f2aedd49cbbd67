package app.core;

// Stand-in for the generated protobuf-lite builder of Rule.
public final class RuleBuilder extends ProtoBuilderBase<Rule, RuleBuilder> {
    public RuleBuilder() {
        super(Rule.getDefaultInstance());
    }
}
