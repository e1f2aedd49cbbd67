/*
 * Robolectric tests of the conversation list: open() seeds chats for orders 1000, 1001 and 2000 in
 * the in-memory database and starts ConversationActivity, and the tests read back the laid-out
 * rows through rows(). They cover which chats are listed and the intent a tap starts, updates
 * while the activity is paused and resumed, how many change notifications a later database change
 * causes, palette colours past the end of the array and clearing of unread counts. send() and
 * rows() are also used by ChatActivityTest.
 */
package com.app.food_magic_delivery.ui.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ConversationAdapter;
import app.chat.OrderStatusListener;

import com.app.food_magic_delivery.R;

import database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private ActivityController<ConversationActivity> controller;

    /** Writes a message as the customer's app would, under Chats/{order id}/{key}. */
    static void send(String orderId, String key, String name, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("userName", name);
        message.put("message", text);
        // The time is built from the key, so key "2" shows as "10:2", which lets the expected
        // strings tell which message is the latest.
        message.put("time", "10:" + key);
        FirebaseDatabase.getInstance().getReference("Chats").child(orderId).child(key).setValue(message);
    }

    /** The texts of the list's rows, laid out, each row's given views joined by " | ". */
    static String rows(RecyclerView list, int... ids) {
        // Idling first runs pending database callbacks and layout, so the rows read below are up
        // to date; only laid-out children are read, not every adapter item.
        shadowOf(getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row gets one "text | " per id in the given order, then a newline.
            for (int id : ids) out.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(" | ");
            out.append("\n");
        }
        return out.toString();
    }

    private RecyclerView open() {
        // Resetting the database keeps one test's messages out of the next.
        FirebaseDatabase.reset();
        send("1000", "1", "Ann", "hello");
        send("1000", "2", "Ann", "at the door");
        send("1001", "1", "bob", "hi");
        // Order 2000 is seeded but the expected list has only orders 1000 and 1001, so this chat
        // must stay out of the list.
        send("2000", "1", "Eve", "not mine");
        controller = Robolectric.buildActivity(ConversationActivity.class, new Intent().putExtra("USER_ID", "42")).setup();
        return controller.get().binding.conversationList;
    }

    private String shown(RecyclerView list) {
        return rows(list, R.id.short_name, R.id.username, R.id.order_id, R.id.last_message, R.id.last_message_time);
    }

    @Test
    public void listsTheTwoChatsAndOpensTheTappedOne() {
        RecyclerView list = open();
        // The short name is the first letter in upper case ("bob" gives "B"), and each row shows
        // its chat's newest message and time.
        assertEquals("A | Ann | Order #1000 | at the door | 10:2 | \nB | bob | Order #1001 | hi | 10:1 | \n", shown(list));

        list.getChildAt(1).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("order_id"));
        assertEquals("bob", started.getStringExtra("user_name"));
        assertEquals("42", started.getStringExtra("user_id"));
        // The colour passed on is the palette entry at the row's position, index 1 for the second
        // row.
        assertEquals(controller.get().getResources().getStringArray(R.array.ColorPalette)[1], started.getStringExtra("color_code"));
    }

    @Test
    public void followsNewMessagesOnlyWhileNotPaused() {
        RecyclerView list = open();
        send("1001", "2", "bob", "on my way");
        String before = shown(list);
        assertEquals("A | Ann | Order #1000 | at the door | 10:2 | \nB | bob | Order #1001 | on my way | 10:2 | \n", before);

        // While paused, the new message in order 1000 must not reach the list; on resume the row
        // catches up to "where are you?" at 10:3.
        controller.pause();
        send("1000", "3", "Ann", "where are you?");
        assertEquals(before, shown(list));
        controller.resume();
        assertEquals("A | Ann | Order #1000 | where are you? | 10:3 | \nB | bob | Order #1001 | on my way | 10:2 | \n", shown(list));

        send("1000", "4", "Ann", "here");
        send("1001", "3", "bob", "coming");
        assertEquals("A | Ann | Order #1000 | here | 10:4 | \nB | bob | Order #1001 | coming | 10:3 | \n", shown(list));
    }

    @Test
    public void aLaterChangeKeepsTheRowsAndAPendingRefreshAddsNoSecondListener() {
        // The static flag is set before the activity starts, so the count below shows a pending
        // refresh does not register a second listener.
        ConversationActivity.needsRefresh = true;
        RecyclerView list = open();
        shown(list);
        // A one-element array so the anonymous observer can change the count.
        int[] changes = {0};
        controller.get().adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        send("2000", "2", "Eve", "still not mine");
        // Running one task delivers the change for order 2000; the list keeps its two rows because
        // that chat is not listed.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(2, controller.get().adapter.getItemCount());
        shown(list);
        // The list listener once (two redraws), then each listed chat's last message once.
        assertEquals(4, changes[0]);
    }

    @Test
    public void rowsPastThePaletteTakeItsColoursInTurnAndOrderStatusClearsUnreadCounts() {
        RecyclerView list = open();
        shown(list);
        ConversationAdapter adapter = controller.get().adapter;
        String[] palette = controller.get().getResources().getStringArray(R.array.ColorPalette);
        // Adding twice the palette's length of copies of row 1 puts a row at index 2n+1; with a
        // palette of 5 that is index 11, and 11 mod 5 is 1, so it should take palette[1] like row
        // 1.
        for (int i = 0; i < 2 * palette.length; i++) adapter.conversations.add(adapter.conversations.get(1));
        ConversationAdapter.ConversationHolder holder = (ConversationAdapter.ConversationHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 2 * palette.length + 1);
        assertEquals(Color.parseColor(palette[1]), holder.circularName.getCardBackgroundColor().getDefaultColor());
        holder.itemHolder.performClick();
        assertEquals(palette[1], shadowOf(controller.get()).getNextStartedActivity().getStringExtra("color_code"));

        adapter.conversations.get(0).unreadCount = 3;
        // A fresh OrderStatusListener on the chats reference gets the current data once the looper
        // idles, and that pass is expected to reset the unread count set to 3 above back to 0.
        adapter.chatsReference.addValueEventListener(new OrderStatusListener(adapter));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, adapter.conversations.get(0).unreadCount);
    }

    @Test
    public void actionButtonGoesBack() {
        open();
        // The action button finishes the activity.
        controller.get().binding.actionButton.performClick();
        assertTrue(controller.get().isFinishing());
    }
}
