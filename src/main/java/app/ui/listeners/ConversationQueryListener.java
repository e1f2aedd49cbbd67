/*
 * Builds the conversation list from a snapshot of chats. For each child whose key is among the
 * activity's userIds, it attaches a query for that chat's newest entry, and that query's result
 * replaces or adds the chat's row. Right after attaching, it points the adapter at the activity's
 * items, hides the loading view and shows the list. Rows from the queries may arrive later and
 * refresh the adapter themselves. Database errors are ignored.
 */
package app.ui.listeners;

import android.view.View;

import app.chat.ConversationAdapter;
import app.model.Conversation;

import com.app.food_magic_delivery.ui.Activity.ConversationActivity;

import database.ChildEventListener;
import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

import java.util.ArrayList;

public class ConversationQueryListener implements ValueEventListener {
    public final ConversationActivity conversationActivity;

    public ConversationQueryListener(ConversationActivity activity) {
        this.conversationActivity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot snap : snapshot.getChildren()) {
            // Keys not in userIds are skipped, so those chats never get a row.
            if (conversationActivity.userIds.contains(snap.getKey())) {
                // Limit the chat to its last child, order it by key and attach a child listener.
                conversationActivity.chatsReference.child(snap.getKey()).limitToLast(1).orderByKey().addChildEventListener(new ChildEventListener() {
                    // Reads the chat's last message once into its conversation row, replacing the
                    // row of its order if there is one; the next change under Chats reads again.
                    @Override
                    public void onChildAdded(DataSnapshot message, String previousChildName) {
                        conversationActivity.chatsReference.child(snap.getKey()).removeEventListener(this);
                        Conversation conversation = message.getValue(Conversation.class);
                        // The chat's key is written into orderId, the field rows are matched on,
                        // so each chat maps to one row.
                        conversation.orderId = snap.getKey();
                        Conversation row = null;
                        // The loop does not stop at the first match, so if two rows share an
                        // orderId, the last one is the one replaced.
                        for (Conversation shown : conversationActivity.items) if (shown.orderId.equals(conversation.orderId)) row = shown;
                        if (row != null) conversationActivity.items.set(conversationActivity.items.indexOf(row), conversation);
                        else conversationActivity.items.add(conversation);
                        // The whole list is refreshed because the row may have been replaced in
                        // place or appended at the end.
                        conversationActivity.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildChanged(DataSnapshot message, String previousChildName) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot message) {
                    }

                    @Override
                    public void onChildMoved(DataSnapshot message, String previousChildName) {
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
        }

        conversationActivity.binding.loadingView.hide();
        ConversationActivity activity = conversationActivity;
        ConversationAdapter adapter = activity.adapter;
        ArrayList<Conversation> list = activity.items;
        // Clears the adapter's old list before the swap, unless it already is the activity's items.
        if (adapter.conversations != list && adapter.conversations.size() > 0) {
            adapter.conversations.clear();
        }
        // After this, adapter.conversations and activity.items are one list, which is why row
        // edits made in onChildAdded appear after notifyDataSetChanged.
        adapter.conversations = list;
        adapter.notifyDataSetChanged();
        conversationActivity.adapter.notifyDataSetChanged();
        conversationActivity.binding.conversationList.setVisibility(View.VISIBLE);
        conversationActivity.binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
