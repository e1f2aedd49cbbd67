package app.model;

/** One message of a chat, as stored under Chats/{order id}/{message key}. */
public class ChatMessage {
    /**
     * May be null; ChatAdapter then shows only the time.
     */
    public String userName;
    public String message;
    public String time;
}
