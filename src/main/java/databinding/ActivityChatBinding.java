/*
 * Finds the loading bar and the message list under a root view once, and holds them for the chat
 * screen and its listeners.
 */
package databinding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.food_magic_delivery.R;

/** The views of layout/activity_chat that the chat listeners read (written by hand). */
public class ActivityChatBinding {
    public final ContentLoadingProgressBar loadingView;
    public final RecyclerView recyclerView;

    private ActivityChatBinding(View root) {
        loadingView = root.findViewById(R.id.loading_view);
        // findViewById gives null when the root lacks the id, so binding another layout leaves
        // null fields.
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityChatBinding bind(View root) {
        return new ActivityChatBinding(root);
    }
}
