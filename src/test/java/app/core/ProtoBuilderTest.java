/*
 * Checks copy-on-build for the message builder, the offset bounds of mergeFrom, the frozen and
 * content-compared ByteArrayMap, merging into a frozen map, and that the flag suppliers are
 * singletons.
 */
package app.core;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class ProtoBuilderTest {
    @Test
    public void builtMessageStaysWhenBuilderChangesAfterBuild() {
        MessageBuilder builder = new MessageBuilder().addRule(new RuleBuilder()).setSource("a");
        EventBundle built = builder.buildPartial();
        // One rule added and two removed leave the builder empty while the built bundle keeps its
        // rule, so the build did not share the rule list.
        builder.addRule(new RuleBuilder()).removeRule(0).removeRule(0);
        assertEquals(1, built.getRuleCount());
        assertEquals(0, builder.getRuleCount());
    }

    @Test
    public void mergeFromReadsTheSliceAtItsOffset() {
        MessageBuilder builder = new MessageBuilder();
        // Offset 2 with length 0 ends exactly at the array's end and is accepted; offset 3 runs
        // past a two-byte array and is rejected.
        builder.mergeFrom(new byte[2], 2, 0, new ExtensionRegistry());
        assertThrows(InvalidMessageException.class, () -> builder.mergeFrom(new byte[2], 3, 0, new ExtensionRegistry()));
    }

    @Test
    public void frozenMapRefusesChangesAndComparesBytesByContent() {
        ByteArrayMap<String, byte[]> map = new ByteArrayMap<>();
        map.put("k", new byte[] {1, 2});
        ByteArrayMap<String, byte[]> same = new ByteArrayMap<>(Map.of("k", new byte[] {1, 2}));
        // Equal although the arrays are different objects, so values are compared by byte content.
        assertEquals(map, same);
        assertEquals(map.hashCode(), same.hashCode());
        map.mutable = false;
        assertThrows(UnsupportedOperationException.class, () -> map.put("x", new byte[0]));
        assertThrows(UnsupportedOperationException.class, () -> map.remove("k"));
        assertThrows(UnsupportedOperationException.class, map::clear);
        assertEquals(1, map.size());
    }

    @Test
    public void mergeMapsCopiesIntoFrozenTargetsNewCopy() {
        ByteArrayMap<String, String> target = new ByteArrayMap<>(Map.of("a", "1"));
        target.mutable = false;
        // A frozen target is not written to: the merge returns a new map holding both entries.
        Object merged = MapMergeSchema.mergeMaps(target, new ByteArrayMap<>(Map.of("b", "2")));
        assertNotSame(target, merged);
        assertEquals(Map.of("a", "1", "b", "2"), merged);
        assertEquals(Map.of("a", "1"), target);
    }

    @Test
    public void flagSuppliersGiveOneInstance() {
        assertSame(FlagSupplier.INSTANCE.get(), FlagSupplier.INSTANCE.get());
        assertSame(ValueHolder.INSTANCE.get(), ValueHolder.INSTANCE.get());
        assertFalse(FlagSupplier.checkEnabled());
    }
}
