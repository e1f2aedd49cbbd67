/*
 * Finds the title, loading bar, conversation list and action button under a root view once, and
 * holds them for ConversationActivity.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.food_magic_delivery.R;

/** The views of layout/activity_conversation that ConversationActivity reads (written by hand). */
public class ActivityConversationBinding {
    public final TextView titleText;
    public final ContentLoadingProgressBar loadingView;
    public final RecyclerView conversationList;
    public final ImageButton actionButton;

    /**
     * Each lookup searches below the given root. An id missing from that layout leaves its field
     * null instead of failing here, so a wrong root shows up later as a NullPointerException.
     */
    private ActivityConversationBinding(View root) {
        titleText = root.findViewById(R.id.title_text);
        loadingView = root.findViewById(R.id.loading_view);
        conversationList = root.findViewById(R.id.conversation_list);
        actionButton = root.findViewById(R.id.action_button);
    }

    /**
     * Each call builds a new binding; nothing is cached between calls.
     */
    public static ActivityConversationBinding bind(View root) {
        return new ActivityConversationBinding(root);
    }
}
