package app.model;

/**
 * One row of the conversation list, read from the chat's last message (whose fields have the same
 * names); the order id is the chat's key.
 */
public class Conversation {
    /**
     * Taken from the chat's key, not from the message fields.
     */
    public String orderId;
    public String userName;
    public String message;
    public String time;
    public int unreadCount;
}
