/*
 * Dialog button handler for the splash screen, chosen by kind. Kind 0 records that the terms were
 * accepted and moves on to the GPS check. Kind 1 and any other kind request background location,
 * kind 1 from the splash activity and the others from the permission helper's context.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.startup.PermissionHelper;
import app.startup.PrefsStore;

import com.app.food_magic_delivery.ui.Activity.SplashScreenActivity;
import com.app.food_magic_delivery.util.Constant;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;


    public SplashDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
                // The flag is saved as true before checkGpsEnabled runs, and the dialog closes
                // only after that call returns.
                PrefsStore.putBoolean2("terms_and_condition", Boolean.TRUE);
                splashScreenActivity.checkGpsEnabled();
                dialog.dismiss();
                break;
            }
            case 1: {
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
                // Neither request branch dismisses the dialog; both report back under
                // REQUEST_ACCESS_BACKGROUND_LOCATION.
                ActivityCompat.requestPermissions(splashScreenActivity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, Constant.REQUEST_ACCESS_BACKGROUND_LOCATION);
                break;
            }
            default:
                PermissionHelper permissionHelper = (PermissionHelper) this.target;
                // Here the target must be a PermissionHelper whose context is an Activity.
                ActivityCompat.requestPermissions((Activity) permissionHelper.context, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, Constant.REQUEST_ACCESS_BACKGROUND_LOCATION);
        }
    }
}
