/*
 * Builder that starts from a default message chosen by kind: 1 is property, 2 is string, 3 is
 * numeric, and any other value is filter. The Suppliers overload starts from ParameterMessage.
 */
package app.core;

public final class DefaultBuilder extends ProtoBuilderBase {
    public DefaultBuilder(int kind) {
        super(kind == 1 ? PropertyMessage.getDefaultInstance()
                : kind == 2 ? StringMessage.getDefaultInstance()
                : kind == 3 ? NumericMessage.getDefaultInstance()
                : FilterMessage.getDefaultInstance());
    }

    public DefaultBuilder(Suppliers marker) {
        super(ParameterMessage.getDefaultInstance());
    }
}
