/*
 * Single-use listener on the Chats data. For each child whose key equals an entry in
 * adapter.orderIds, it sets the unread count of the conversation at that same index to 0 and
 * rebinds that one row. It unregisters itself from chatsReference after handling the first
 * snapshot.
 */
package app.chat;

import android.util.Log;

import app.model.Conversation;

import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

import java.util.Iterator;
import java.util.Objects;

public class OrderStatusListener implements ValueEventListener {
   public final ConversationAdapter adapter;

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      Iterator<DataSnapshot> children = snapshot.getChildren().iterator();

      while(children.hasNext()) {
         DataSnapshot child = children.next();

         for(int index = 0; index < this.adapter.orderIds.size(); ++index) {
            Log.d("ChatsAdapter", "index: " + index + "received order" + this.adapter.conversations);
            if(this.adapter.orderIds.get(index).equals(child.getKey())) {
               Iterator<DataSnapshot> entries = child.getChildren().iterator();
               // The first entry is only converted to a Conversation and null-checked; its
               // contents are not used. A null conversion throws NullPointerException.
               if(entries.hasNext()) {
                  DataSnapshot firstEntry = entries.next();
                  Objects.requireNonNull(firstEntry.getValue(Conversation.class));
               }

               // This only checks that the list is non-empty, so index must also exist in
               // conversations; otherwise get throws.
               if(this.adapter.conversations.size() > 0) {
                  this.adapter.conversations.get(index).unreadCount = 0;
               }

               // Rebinds one row so that onBindViewHolder sees the zero count and hides the badge.
               this.adapter.notifyItemRangeChanged(index, 1);
            }
         }
      }

      // Removal happens after the whole snapshot is processed, so only one data change is ever
      // handled.
      this.adapter.chatsReference.removeEventListener(this);
   }

   public OrderStatusListener(ConversationAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onCancelled(DatabaseError error) {
   }
}
