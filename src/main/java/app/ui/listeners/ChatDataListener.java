/*
 * Chat data listener that finds the child keyed by the activity's chatKey and reads the first
 * message under it; it stores nothing, only logs, and ignores cancellation.
 */
package app.ui.listeners;

import android.util.Log;

import app.model.ChatMessage;

import com.app.food_magic_delivery.ui.Activity.ChatActivity;

import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

import java.util.Iterator;
import java.util.Objects;

public class ChatDataListener implements ValueEventListener {
    public final ChatActivity chatActivity;

    public ChatDataListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot snap : snapshot.getChildren()) {
            // Only the first child under the matching chat is read; requireNonNull throws
            // NullPointerException if that child maps to no ChatMessage, which ends the callback
            // before the log line.
            if (snap.getKey().equals(chatActivity.chatKey)) {
                Iterator<DataSnapshot> it = snap.getChildren().iterator();
                if (it.hasNext()) {
                    DataSnapshot messageSnapshot = it.next();
                    ChatMessage message = messageSnapshot.getValue(ChatMessage.class);
                    Objects.requireNonNull(message);
                    Log.d("ChatActivity", "onDataChange: null");
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
