package app.chat;

/** What a tapped conversation row asks of its screen. */
public interface ConversationCallback {
    /**
     * Called with the tapped row's order id, which is also the chat's key.
     */
    void openChat(String orderId, String userName, String colorCode);
}
