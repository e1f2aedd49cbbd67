/*
 * SchemaInfo implementation whose three methods each throw instead of returning a value.
 */
package app.core;

public final class FallbackSchema implements SchemaInfo {
    @Override
    public final boolean hasFlag() {
        throw null;
    }

    @Override
    public final ProtoMessage getInfo() {
        throw null;
    }

    @Override
    public final int getCount() {
        throw null;
    }
}
