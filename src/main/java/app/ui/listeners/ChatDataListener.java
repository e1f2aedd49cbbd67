package app.ui.listeners;

import android.util.Log;

import app.model.ChatMessage;

import com.app.food_magic_delivery.ui.Activity.ChatActivity;

import java.util.Iterator;
import java.util.Objects;

/**
 * Looks only at the first message under the child whose key equals the activity's chat key.
 */
public class ChatDataListener implements h6.n_2 {
    public final ChatActivity chatActivity;

    public ChatDataListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void b(h6.b_2 snapshot) {
        for (Object childObject : snapshot.a()) {
            h6.b_2 snap = (h6.b_2) childObject;
            if (snap.b().equals(chatActivity.chatKey)) {
                Iterator<?> it = snap.a().iterator();
                if (it.hasNext()) {
                    h6.b_2 messageSnapshot = (h6.b_2) it.next();
                    u6.i_2 value = messageSnapshot.a;
                    Object raw = value.j.getValue();
                    ChatMessage message = q6.a_2.b(
                            raw, ChatMessage.class);
                    // A null message stops here with a NullPointerException; a non-null one still
                    // reaches the throw below, so this callback never returns normally once a
                    // matching child has a message.
                    Objects.requireNonNull(message);
                    Log.d("ChatActivity", "onDataChange: null");
                    throw null;
                }
            }
        }
    }

    @Override
    public void a(h6.c_2 error) {

    }
}
