package com.app.food_magic_delivery.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.food_magic_delivery.R;

import app.ui.listeners.ConversationQueryListener;
import listeners.ViewClickListener;

import database.ChatDatabase;
import database.ChatListener;
import database.ChatReference;

import chat.ConversationAdapter;
import chat.ConversationItemListener;

import databinding.ActivityConversationBinding;

import model.Conversation;

import java.util.ArrayList;

/**
 * Lists conversations and keeps the chat listener attached only while the screen is in the
 * foreground.
 */
public class ConversationActivity extends AppCompatActivity implements ConversationItemListener {
    public ActivityConversationBinding binding;
    public ChatListener chatsListener;
    public ChatReference chatsReference;
    public Boolean wasPaused;
    public String userId;
    public ConversationAdapter adapter;
    public ArrayList<Conversation> items;
    public final ArrayList<String> userIds = new ArrayList<>();
    public static boolean needsRefresh;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adapter.items.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // The binding replaces the view set just above, so views must be reached through the
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_conversation);
        wasPaused = false;

        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");


        chatsReference = ChatDatabase.getInstance().getReference("Chats");
        binding.titleText.setText("Conversation");
        binding.loadingView.start();
        items = new ArrayList<>();
        chatsListener =
                new ConversationQueryListener(ConversationActivity.this);
        chatsReference.addListener(chatsListener);

        // The adapter is always built from this fixed pair of ids, whatever the extras hold.
        userIds.add("1000");
        userIds.add("1001");

        adapter = new ConversationAdapter(this, this,userIds);
        binding.conversationList.setAdapter(adapter);


        binding.actionButton.setOnClickListener(new ViewClickListener(ConversationActivity.this,1));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is added back only after a pause removed it; a pending refresh re-adds it
        // in the branch below instead, so it is not added twice.
        if (wasPaused && !needsRefresh) {

            chatsReference.addListener(chatsListener);
            wasPaused = false;
        }
        if (needsRefresh) {

            chatsReference.addListener(chatsListener);
            // needsRefresh is static, so another screen can set it and have this list redrawn on
            // the next resume.
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public void openChat(String orderId, String userName,String colorCode) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("order_id", (String) null);
        intent.putExtra("user_name", (String) null);
        intent.putExtra("user_id", userId);
        intent.putExtra("color_code", colorCode);

        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ConversationActivity", "onPause: ");
        // Paired with the add in onResume so updates stop arriving while the screen is hidden.
        chatsReference.removeListener(chatsListener);
        wasPaused = true;
    }
}
