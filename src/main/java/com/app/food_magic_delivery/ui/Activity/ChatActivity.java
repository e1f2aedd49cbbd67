/*
 * Shows one order's chat. It reads the order id, user name and header colour from the launching
 * intent, then sets up the message list. It attaches two value listeners to the Chats node: one is
 * given the activity and the order id, the other only the activity. The adapter wraps the same
 * messages list the activity holds, so whatever fills that list appears once the adapter is
 * notified. Both listeners stay attached until onDestroy removes them.
 */
package com.app.food_magic_delivery.ui.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.food_magic_delivery.R;

import app.model.ChatMessage;
import app.ui.chat.ChatAdapter;
import app.ui.listeners.ChatBackClickListener;
import app.ui.listeners.ChatDataListener;
import app.ui.listeners.ChatMessagesListener;

import database.DatabaseReference;
import database.FirebaseDatabase;
import database.ValueEventListener;

import databinding.ActivityChatBinding;

import java.util.ArrayList;

/**
 * The chat of one order: its messages under Chats/{order id}, oldest first, following new ones.
 */
public class ChatActivity extends AppCompatActivity {
    public ActivityChatBinding binding;
    public String chatKey;
    /**
     * This is the same instance the adapter shows; changing it without notifying the adapter
     * leaves the screen stale.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public ChatAdapter adapter;
    private DatabaseReference chatsReference;
    private ValueEventListener messagesListener;
    private ValueEventListener dataListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        binding = ActivityChatBinding.bind(findViewById(android.R.id.content));

        Intent intent = getIntent();
        // Chats are keyed by order id (as the conversation list reads them).
        chatKey = intent.getStringExtra("order_id");
        String userName = intent.getStringExtra("user_name");
        String colorCode = intent.getStringExtra("color_code");
        ((TextView) findViewById(R.id.chat_title)).setText(userName != null ? userName : "Order #" + chatKey);
        if (colorCode != null) {
            // Color.parseColor throws IllegalArgumentException on an unreadable colour; an absent
            // colour keeps the layout's own background.
            findViewById(R.id.chat_header).setBackgroundColor(Color.parseColor(colorCode));
        }
        findViewById(R.id.back_button).setOnClickListener(new ChatBackClickListener(this));

        binding.loadingView.show();
        adapter = new ChatAdapter(messages);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // Both listeners watch the whole Chats node rather than this chat's child, so any change
        // under Chats reaches them.
        chatsReference = FirebaseDatabase.getInstance().getReference("Chats");
        // The returned listeners are kept so onDestroy can detach exactly these.
        messagesListener = chatsReference.addValueEventListener(new ChatMessagesListener(this, chatKey));
        dataListener = chatsReference.addValueEventListener(new ChatDataListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops callbacks into a destroyed activity. It relies on onCreate having
        // set chatsReference.
        chatsReference.removeEventListener(messagesListener);
        chatsReference.removeEventListener(dataListener);
    }
}
