/*
 * Rebuilds the chat screen's message list from a database snapshot on each change, then shows it.
 * Messages come from the child whose key equals the key given at construction. The activity's list
 * is handed to the adapter, the loading view is hidden, and the list is scrolled to its end and
 * made visible.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.chat.ChatAdapter;

import com.app.food_magic_delivery.ui.Activity.ChatActivity;

import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

public class ChatMessagesListener implements ValueEventListener {
    public final ChatActivity chatActivity;
    public final String key;

    public ChatMessagesListener(ChatActivity activity, String key) {
        this.chatActivity = activity;
        this.key = key;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Clearing first makes each change a full reload, so messages deleted in the database also
        // leave the screen; with no matching child the list ends up empty.
        this.chatActivity.messages.clear();
        for (DataSnapshot snap : snapshot.getChildren()) {
            String key = snap.getKey();
            // The local key shadows the field, so this.key is what names the chat being shown.
            if (key.equals(this.key)) {
                for (DataSnapshot messageSnapshot : snap.getChildren()) {
                    ChatMessage message = messageSnapshot.getValue(ChatMessage.class);
                    chatActivity.messages.add(message);
                }
            }
        }
        ChatActivity activity = chatActivity;
        ChatAdapter adapter = activity.adapter;
        // From here the adapter and the activity hold the same list object, so the next clear in
        // onDataChange also empties what the adapter shows.
        adapter.messages = activity.messages;

        adapter.notifyDataSetChanged();
        chatActivity.adapter.notifyDataSetChanged();
        chatActivity.binding.loadingView.hide();
        chatActivity.binding.loadingView.setVisibility(View.GONE);
        RecyclerView recyclerView = chatActivity.binding.recyclerView;
        // Scrolls to the last position (item count less one), the end of the list, so the newest
        // message is in view.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        chatActivity.binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
