/*
 * Lists chat conversations from the database's "Chats" node. A query listener on that reference
 * reports to this activity, and the adapter is built with two fixed ids. A chosen entry opens
 * ChatActivity with its order id, name and colour, plus the user id this activity was launched
 * with. The database listener is detached on every pause and reattached on the next resume.
 */
package com.app.food_magic_delivery.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.food_magic_delivery.R;

import app.ui.listeners.ConversationQueryListener;
import app.ui.listeners.ViewClickListener;

import database.FirebaseDatabase;
import database.ValueEventListener;
import database.DatabaseReference;

import app.chat.ConversationAdapter;
import app.chat.ConversationCallback;

import databinding.ActivityConversationBinding;

import app.model.Conversation;

import java.util.ArrayList;

public class ConversationActivity extends AppCompatActivity implements ConversationCallback {
    public ActivityConversationBinding binding;
    public ValueEventListener chatsListener;
    public DatabaseReference chatsReference;
    public Boolean wasPaused;
    public String userId;
    public ConversationAdapter adapter;
    public ArrayList<Conversation> items;
    public final ArrayList<String> userIds = new ArrayList<>();
    /**
     * Static, so a value set while this screen is away is seen by the next onResume of any
     * instance, which clears it after redrawing the list.
     */
    public static boolean needsRefresh;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties the adapter's list once the back press has been handled; the adapter exists here
        // because onCreate builds it.
        adapter.conversations.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // The binding reads the views of the content set just above.
        binding = ActivityConversationBinding.bind(findViewById(android.R.id.content));
        wasPaused = false;

        Intent intent = getIntent();
        // May be null when the launching intent has no USER_ID; openChat forwards it unchanged.
        userId = intent.getStringExtra("USER_ID");


        chatsReference = FirebaseDatabase.getInstance().getReference("Chats");
        binding.titleText.setText("Conversation");
        binding.loadingView.show();
        items = new ArrayList<>();
        chatsListener =
                new ConversationQueryListener(ConversationActivity.this);
        chatsReference.addValueEventListener(chatsListener);

        userIds.add("1000");
        userIds.add("1001");

        adapter = new ConversationAdapter(this, this,userIds);
        binding.conversationList.setAdapter(adapter);


        binding.actionButton.setOnClickListener(new ViewClickListener(ConversationActivity.this,1));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is added back only after a pause removed it (onCreate added the first); with
        // a pending refresh the branch below re-adds it instead, so it is not added twice.
        if (wasPaused && !needsRefresh) {

            chatsReference.addValueEventListener(chatsListener);
            wasPaused = false;
        }
        if (needsRefresh) {

            if (wasPaused) chatsReference.addValueEventListener(chatsListener);
            wasPaused = false;
            // Redraws the rows from the adapter's current data, whether or not the listener was
            // just reattached.
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public void openChat(String orderId, String userName,String colorCode) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("user_name", userName);
        // This is the current user's id from the launch intent, not an id taken from the chosen
        // conversation.
        intent.putExtra("user_id", userId);
        intent.putExtra("color_code", colorCode);

        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ConversationActivity", "onPause: ");
        chatsReference.removeEventListener(chatsListener);
        // Read by onResume to know that the listener is detached and must be added back.
        wasPaused = true;
    }
}
