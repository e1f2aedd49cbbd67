/*
 * RecyclerView adapter that shows one row per Conversation: an unread badge, a coloured circle
 * with the user's initial, the name, the order number, the last message and its time. Row colours
 * come from the ColorPalette string array and wrap around by position modulo its length.
 * ConversationClickListener applies the same rule, so the chat it opens gets the row's colour. The
 * fields are public and shared with OrderStatusListener, which matches snapshot keys against
 * orderIds and uses each matching index directly in conversations. That only works when the two
 * lists line up index for index.
 */
package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Conversation;

import com.app.food_magic_delivery.R;
import com.google.android.material.card.MaterialCardView;

import database.DatabaseReference;
import database.FirebaseDatabase;
import database.ValueEventListener;

import java.util.ArrayList;
import java.util.Objects;

public class ConversationAdapter extends RecyclerView.Adapter {
   /**
    * Starts empty. getItemCount reports its size, and adapter positions index straight into it.
    */
   public ArrayList<Conversation> conversations = new ArrayList();
   public String[] colorPalette;
   public DatabaseReference chatsReference;
   public ValueEventListener subscriber;
   public ArrayList<String> orderIds;
   public ConversationCallback activity;

   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ConversationAdapter.ConversationHolder holder = (ConversationAdapter.ConversationHolder)viewHolder;
      Log.d("ChatsAdapter", "isseen: " + ((Conversation)this.conversations.get(position)).unreadCount);
      if(this.conversations != null) {
         TextView unreadView;
         StringBuilder builder;
         String unreadText;
         // A count of 0 hides the badge, and any positive count shows it. Visibility is set
         // explicitly in both cases because holders are recycled and may keep a previous row's
         // state.
         if(((Conversation)this.conversations.get(position)).unreadCount > 0) {
            // For example, 150 is shown as "99+" and 42 as "42".
            if(((Conversation)this.conversations.get(position)).unreadCount >= 100) {
               holder.unreadBadge.setVisibility(View.VISIBLE);
               unreadView = holder.unreadMessage;
               unreadText = "99+";
            } else {
               holder.unreadBadge.setVisibility(View.VISIBLE);
               unreadView = holder.unreadMessage;
               builder = new StringBuilder();
               builder.append(((Conversation)this.conversations.get(position)).unreadCount);
               builder.append("");
               unreadText = builder.toString();
            }

            unreadView.setText(unreadText);
         } else if(((Conversation)this.conversations.get(position)).unreadCount == 0) {
            holder.unreadBadge.setVisibility(View.GONE);
         }

         // Both branches give the same palette index as position % length. With five colours,
         // position 7 uses colour 2 and position 3 uses colour 3. An empty palette would divide by
         // zero. Color.parseColor throws IllegalArgumentException on an entry it cannot parse.
         if(this.colorPalette.length <= position) {
            holder.circularName.setCardBackgroundColor(Color.parseColor(this.colorPalette[position % this.colorPalette.length]));
         } else {
            holder.circularName.setCardBackgroundColor(Color.parseColor(this.colorPalette[position]));
         }

         TextView shortNameView = holder.shortName;
         Conversation conversation = this.conversations.get(position);
         Objects.requireNonNull(conversation);
         // Shows the first character of the name upper-cased, or "?" when the name is null or
         // empty.
         shortNameView.setText(conversation.userName == null || conversation.userName.isEmpty() ? "?" : conversation.userName.substring(0, 1).toUpperCase());
         holder.username.setText(conversation.userName);
         holder.orderId.setText("Order #" + conversation.orderId);
         holder.lastMessage.setText(conversation.message);
         holder.lastMessageTime.setText(conversation.time);
      }
      // The listener keeps the position from bind time, not the holder's current adapter position.
      holder.itemHolder.setOnClickListener(new ConversationClickListener(this, position));
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the item view itself.
      return new ConversationAdapter.ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item_layout, parent, false));
   }

   public ConversationAdapter(Context context, ConversationCallback callback, ArrayList<String> orderIds) {
      this.orderIds = orderIds;
      // Reference to the "Chats" node. It is shared with OrderStatusListener, which registers and
      // removes itself on it.
      this.chatsReference = FirebaseDatabase.getInstance().getReference("Chats");
      this.activity = callback;
      this.colorPalette = context.getResources().getStringArray(R.array.ColorPalette);
   }

   public int getItemCount() {
      StringBuilder builder = new StringBuilder();
      builder.append("getItemCount: ");
      builder.append(this.conversations.size());
      Log.d("ChatsAdapter", builder.toString());
      return this.conversations.size();
   }

   /**
    * Holds the row's views, looked up once from conversation_item_layout so that binding does not
    * repeat findViewById.
    */
   public class ConversationHolder extends RecyclerView.ViewHolder {
      public TextView unreadMessage;
      public LinearLayout itemHolder;
      public MaterialCardView circularName;
      public MaterialCardView unreadBadge;
      public TextView shortName;
      public TextView orderId;
      public TextView lastMessageTime;
      public TextView lastMessage;
      public TextView username;

      public ConversationHolder(View view) {
         super(view);
         this.orderId = (TextView)view.findViewById(R.id.order_id);
         this.lastMessageTime = (TextView)view.findViewById(R.id.last_message_time);
         this.lastMessage = (TextView)view.findViewById(R.id.last_message);
         this.username = (TextView)view.findViewById(R.id.username);
         this.shortName = (TextView)view.findViewById(R.id.short_name);
         this.itemHolder = (LinearLayout)view.findViewById(R.id.conversation_item_holder);
         this.circularName = (MaterialCardView)view.findViewById(R.id.circular_nameView);
         this.unreadBadge = (MaterialCardView)view.findViewById(R.id.unread_badge_holder);
         this.unreadMessage = (TextView)view.findViewById(R.id.unread_message);
      }
   }
}
