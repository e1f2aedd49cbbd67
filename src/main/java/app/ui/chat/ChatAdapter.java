/*
 * Binds each ChatMessage to a chat_message_item row that shows the message text and a sender line.
 * The adapter keeps the list it was given, so changes to that list appear once the adapter is
 * notified of them.
 */
package app.ui.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;

import com.app.food_magic_delivery.R;

import java.util.ArrayList;

/** The chat's messages, oldest first. */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {
    /**
     * This is the caller's list, not a copy; getItemCount reads its current size.
     */
    public ArrayList<ChatMessage> messages;

    public ChatAdapter(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.message.setText(message.message);
        // With no userName the line shows only the time. Otherwise it is name, two spaces and
        // time, so "Store" and "10:02" give "Store  10:02".
        holder.sender.setText(message.userName == null ? message.time : message.userName + "  " + message.time);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView sender;

        /**
         * Looks up both text views once per holder so binding does not search the row again.
         */
        MessageHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message_text);
            sender = view.findViewById(R.id.message_sender);
        }
    }
}
