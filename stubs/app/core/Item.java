package app.core;

// Stand-in for a generated protobuf-lite message (an item of an EventBundle); it has no fields of its own.
public final class Item extends GeneratedMessage<Item, ItemBuilder> {
    private static final Item DEFAULT = frozen(new Item());

    public static Item getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected Item newMutableInstance() {
        return new Item();
    }

    @Override
    protected ItemBuilder newBuilderForType() {
        return new ItemBuilder();
    }
}
