package app.core;

// Stand-in for the generated protobuf-lite builder of Item.
public final class ItemBuilder extends ProtoBuilderBase<Item, ItemBuilder> {
    public ItemBuilder() {
        super(Item.getDefaultInstance());
    }
}
