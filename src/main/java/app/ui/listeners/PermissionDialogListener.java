/*
 * Dialog button handler for location permission prompts, chosen by kind. Kind 0 asks MainActivity
 * for background location access. Any other kind dismisses the dialog, points the user to Settings
 * with a snackbar and shows the helper's own dialog again.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.startup.PermissionHelper;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.material.snackbar.Snackbar;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;


    public PermissionDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                // The dialog is not dismissed here; the outcome comes back under
                // REQUEST_ACCESS_BACKGROUND_LOCATION.
                ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, Constant.REQUEST_ACCESS_BACKGROUND_LOCATION);
                break;
            }
            default: {
                PermissionHelper permissionHelper = (PermissionHelper) this.target;
                dialog.dismiss();
                // The helper's context must be an Activity whose layout holds the splash_screen
                // view, which anchors the snackbar.
                Snackbar.make(((Activity) permissionHelper.context).findViewById(R.id.splash_screen), "Go to Settings and Grant the permission to use this feature. ", Snackbar.LENGTH_SHORT).show();
                // Brings the helper's dialog back right after this one has closed.
                permissionHelper.dialog.show();
            }
        }
    }
}
