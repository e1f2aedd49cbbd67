package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.chat.ChatAdapter;

import com.app.food_magic_delivery.ui.Activity.ChatActivity;

/**
 * Fills the chat activity's message list from a snapshot, keeping only the messages under the
 * child whose key matches the one given at construction.
 */
public class ChatMessagesListener implements h6.n_2 {
    public final ChatActivity chatActivity;
    public final String key;

    public ChatMessagesListener(ChatActivity activity, String key) {
        this.chatActivity = activity;
        this.key = key;
    }

    @Override
    public void b(h6.b_2 snapshot) {
        // Cleared first so each data change rebuilds the list instead of appending duplicates;
        // with no matching child the list ends empty.
        this.chatActivity.messages.clear();
        for (Object childObject : snapshot.a()) {
            h6.b_2 snap = (h6.b_2) childObject;
            String key = snap.b();
            if (key.equals(this.key)) {
                for (Object messageObject : snap.a()) {
                    h6.b_2 messageSnapshot = (h6.b_2) messageObject;
                    u6.i_2 value = messageSnapshot.a;
                    Object raw = value.j.getValue();
                    ChatMessage message = q6.a_2.b(raw, ChatMessage.class);
                    chatActivity.messages.add(message);
                }
            }
        }
        ChatActivity activity = chatActivity;
        ChatAdapter adapter = activity.adapter;
        // The adapter shares the activity's list object, so later changes to it show up without
        // another assignment.
        adapter.messages = activity.messages;

        adapter.a.b();
        chatActivity.adapter.a.b();
        chatActivity.binding.loadingView.c();
        chatActivity.binding.loadingView.setVisibility(View.GONE);
        RecyclerView recyclerView = chatActivity.binding.recyclerView;
        // Scrolls to the position equal to the item count, the end of the list, so the newest
        // message is in view.
        recyclerView.h0(recyclerView.getAdapter().a());
        chatActivity.binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(h6.c_2 error) {
    }
}
