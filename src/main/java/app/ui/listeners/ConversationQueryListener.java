package app.ui.listeners;

import android.view.View;

import app.model.ChatMessage;
import app.ui.conversation.ConversationAdapter;

import com.app.food_magic_delivery.ui.Activity.ConversationActivity;

import java.util.ArrayList;

/**
 * For every chat whose key is in the activity's user ids, attaches a listener to that chat's last
 * entry ordered by key, then shows the conversation list.
 */
public class ConversationQueryListener implements h6.n_2 {
    public final ConversationActivity conversationActivity;

    public ConversationQueryListener(ConversationActivity activity) {
        this.conversationActivity = activity;
    }

    @Override
    public void b(h6.b_2 snapshot) {
        for (Object childObject : snapshot.a()) {
            h6.b_2 snap = (h6.b_2) childObject;
            if (conversationActivity.userIds.contains(snap.b())) {
                // Limit the chat to its last child, order it by key and attach a child listener.
                h6.l_2 chatQuery = conversationActivity.chatsReference.f(snap.b());
                // A query may carry only one limit, so an existing one is refused before a limit
                // of 1 is set.
                if (chatQuery.c.h()) {
                    throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
                }
                m6.l_2 repo = chatQuery.a;
                m6.i_2 path = chatQuery.b;
                r6.j_2 oldFilter = chatQuery.c.a();
                // Sets a limit of 1 taken from the end, keeping only the last child.
                oldFilter.a = 1;
                oldFilter.b = 2;
                boolean hadOrderBy = chatQuery.d;
                boolean valid = false;
                // Fails only when both bounds and a limit are set and the limit is 0; any other
                // combination passes.
                if (!oldFilter.i() || !oldFilter.g() || !oldFilter.h() || (oldFilter.h() && oldFilter.b != 0)) {
                    valid = true;
                }
                p6.k_2.b(valid, "Validation of queries failed.");
                // A query may have only one ordering, so a second one is refused before key order
                // is applied.
                if (hadOrderBy) {
                    throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
                }
                u6.j_2 index = u6.j_2.a;
                r6.j_2 keyParams = oldFilter.a();
                keyParams.g = index;
                // Under key order, a start bound must be a plain string with the default name;
                // other values are rejected.
                if (keyParams.i()) {
                    u6.n_2 dn = keyParams.e();
                    if (!y2.m.a(keyParams.d(), u6.b_2.k) || !(dn instanceof u6.r_2)) {
                        throw new IllegalArgumentException("You must use startAt(String value), startAfter(String value), endAt(String value), endBefore(String value) or equalTo(String value) in combination with orderByKey(). Other type of values or using the version with 2 parameters is not supported");
                    }
                }
                if (keyParams.g()) {
                    u6.n_2 endValue = keyParams.c();
                    if (!keyParams.b().equals(u6.b_2.l) || !(endValue instanceof u6.r_2)) {
                        throw new IllegalArgumentException("You must use startAt(String value), startAfter(String value), endAt(String value), endBefore(String value) or equalTo(String value) in combination with orderByKey(). Other type of values or using the version with 2 parameters is not supported");
                    }
                }
                // The final true marks the new query as ordered, so a later ordering call on it
                // would be refused.
                h6.l_2 ref1 = new h6.l_2(repo, path, keyParams, true);
                h6.a_2 listener = new h6.a_2() {
                };
                m6.a_2 eventReg = new m6.a_2(repo, listener, ref1.c());
                ref1.a(eventReg);
            }
        }

        conversationActivity.binding.loadingView.c();
        ConversationActivity activity = conversationActivity;
        ConversationAdapter adapter = activity.adapter;
        ArrayList<ChatMessage> list = activity.items;
        // Clears the adapter's old list before the swap; if that list is the same object as the
        // activity's items, the items are cleared too.
        if (adapter.items.size() > 0) {
            adapter.items.clear();
        }
        adapter.items = list;
        adapter.a.b();
        conversationActivity.adapter.a.b();
        conversationActivity.binding.conversationList.setVisibility(View.VISIBLE);
        conversationActivity.binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void a(h6.c_2 error) {

    }
}
