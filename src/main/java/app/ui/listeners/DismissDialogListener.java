package app.ui.listeners;

import android.content.DialogInterface;

import app.startup.PrefsStore;

import com.app.food_magic_delivery.ui.Activity.MainActivity;

/**
 * Stateless, so the single shared INSTANCE can serve every dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefsStore sharedHelper = MainActivity.sharedHelper;
        dialog.dismiss();
    }
}
