/*
 * Robolectric tests of the chat screen for one order: the setup writes messages into the in-memory
 * database out of key order and alongside another order's chat, then opens ChatActivity for order
 * 1000, and the tests check the message list's order, its scrolling as new messages arrive, and
 * the back button.
 */
package com.app.food_magic_delivery.ui.Activity;

import static com.app.food_magic_delivery.ui.Activity.ConversationActivityTest.rows;
import static com.app.food_magic_delivery.ui.Activity.ConversationActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.food_magic_delivery.R;

import database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private ChatActivity activity;

    @Before
    public void open() {
        FirebaseDatabase.reset();
        // The keys arrive as 2, 10, 1, and the list is expected to read first, second, third, so
        // the rows must follow the keys as numbers; sorting the key strings would give 1, 10, 2
        // and put "third" in the middle.
        send("1000", "2", "Ann", "second");
        send("1000", "10", "Ann", "third");
        send("1000", "1", "Ann", "first");
        // Order 1001's message must not appear in order 1000's chat.
        send("1001", "1", "Bob", "other chat");
        activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("order_id", "1000").putExtra("user_id", "42")).setup().get();
    }

    @Test
    public void listsTheChatInOrderAndFollowsANewMessage() {
        // Only the message text view is read, so each row ends in a single " | " before its
        // newline.
        assertEquals("first | \nsecond | \nthird | \n", rows(activity.binding.recyclerView, R.id.message_text));
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());

        // Keys 11 to 29 add 19 messages to the first three, 22 in all, so the newest sits at index
        // 21.
        for (int i = 11; i < 30; i++) send("1000", "" + i, "Ann", "message " + i);
        rows(activity.binding.recyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) activity.binding.recyclerView.getLayoutManager();
        // The last visible row being the newest, with the first visible row past 0, shows the list
        // scrolled down to follow new messages.
        assertEquals(21, layout.findLastVisibleItemPosition());
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void backButtonGoesBack() {
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
