/*
 * Checks and asks for location access, and checks the device's location settings, for the Context
 * it holds. getBackgroundGranted counts access as complete when fine location is held and, from
 * Android Q on, background location too. requestBackgroundLocation acts only from an Activity. It
 * asks for fine location first, adding background to that same request only on Q. Once fine is
 * held, it shows a single reused dialog whose buttons hand kind 2 to SplashDialogListener and
 * PermissionDialogListener. requestLocationUpdates passes the result of a high-accuracy settings
 * check to MultiTaskCallback with kind 1.
 */
package app.startup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.listeners.MultiTaskCallback;
import app.ui.listeners.PermissionDialogListener;
import app.ui.listeners.SplashDialogListener;

/**
 * Location permissions and settings. requestBackgroundLocation asks for what is missing: fine
 * alone (100), fine and background together where the platform allows it (102), or background
 * alone after its explanation dialog (101). requestLocationUpdates checks the location settings;
 * a failure reaches MultiTaskCallback, which may prompt with code 104.
 */
public class PermissionHelper {
    public final Context context;
    /**
     * Built on the first background request and kept for later ones.
     */
    public AlertDialog dialog;
    /**
     * Holds the result of the last getBackgroundGranted call; it is not updated anywhere else.
     */
    public boolean backgroundGranted;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public boolean getBackgroundGranted() {
        // Below Q there is no separate background permission, so fine alone is enough: on API 28
        // with fine granted this is true.
        backgroundGranted = granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        return backgroundGranted;
    }

    public void requestBackgroundLocation() {
        // Permission requests need an Activity, so a plain Context gets nothing. The call also
        // ends here once access is complete.
        if (getBackgroundGranted() || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Only Android Q takes both in one request; from R on background is asked on its own.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, Constant.REQUEST_FINE_BACKGROUND_LOCATION);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constant.REQUEST_FINE_LOCATION);
            }
            // Returning here keeps the background explanation from showing until fine location has
            // been granted.
            return;
        }
        // Building the dialog once and checking isShowing keep repeated calls from stacking
        // dialogs.
        if (dialog == null) {
            dialog = new MaterialAlertDialogBuilder(context)
                    .setTitle("Use Background Location?")
                    .setMessage("Allow Access for background location to keep your location track by your customer")
                    .setPositiveButton("Allow", new SplashDialogListener(this, 2))
                    .setNegativeButton("Cancel", new PermissionDialogListener(this, 2))
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void requestLocationUpdates() {
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        // The check completes asynchronously, and MultiTaskCallback kind 1 receives both success
        // and failure.
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnCompleteListener(new MultiTaskCallback(this, 1));
    }

    public boolean granted(String permission) {
        // A permission that was denied or never asked both read as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
