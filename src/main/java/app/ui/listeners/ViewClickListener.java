/*
 * Handles a click by kind: only kind 1 acts, sending its ConversationActivity target back, and
 * every other kind ignores the click.
 */
package app.ui.listeners;

import android.view.View;

import com.app.food_magic_delivery.ui.Activity.ConversationActivity;

/**
 * kind 1 goes back from ConversationActivity through its normal back handling.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Here target must be a ConversationActivity, or the cast throws.
            case 1:
                ((ConversationActivity) this.target).onBackPressed();
                break;
            default:
                break;
        }
    }
}
