/*
 * Click handler for one conversation row. It looks up the Conversation at the position captured at
 * bind time and asks the adapter's callback to open that chat, passing the order id, the user name
 * and the same palette colour the row was drawn with.
 */
package app.chat;

import android.view.View;

import app.model.Conversation;

import java.util.Objects;

public final class ConversationClickListener implements View.OnClickListener {
   public final ConversationAdapter adapter;
   public final int position;

   @Override
   public final void onClick(View view) {
      ConversationAdapter adapter = this.adapter;
      int index = this.position;
      // The same wrap-around rule as in binding. With a five-colour palette, position 12 uses
      // palette[2], while position 3 uses palette[3] directly.
      if(adapter.colorPalette.length <= index) {
         ConversationCallback callback = adapter.activity;
         Conversation conversation = adapter.conversations.get(index);
         Objects.requireNonNull(conversation);
         String[] palette = adapter.colorPalette;
         index %= adapter.colorPalette.length;
         callback.openChat(conversation.orderId, conversation.userName, palette[index]);
      } else {
         ConversationCallback callback = adapter.activity;
         Conversation conversation = adapter.conversations.get(index);
         Objects.requireNonNull(conversation);
         String[] palette = adapter.colorPalette;
         callback.openChat(conversation.orderId, conversation.userName, palette[index]);
      }
   }

   public ConversationClickListener(ConversationAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
