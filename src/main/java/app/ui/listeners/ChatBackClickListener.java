/*
 * Click handler that passes a tap on its view to the chat activity's back handling, so the tap
 * acts like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.app.food_magic_delivery.ui.Activity.ChatActivity;

public final class ChatBackClickListener implements View.OnClickListener {
    public final ChatActivity chatActivity;

    public ChatBackClickListener(ChatActivity activity) { this.chatActivity = activity; }

    @Override
    public final void onClick(View v) {
        chatActivity.onBackPressed();
    }
}
