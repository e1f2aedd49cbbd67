/*
 * Shows a fading splash image, then uses stored PrefsStore flags to choose between running
 * AppBootstrap, showing a terms dialog, or moving on to GPS and location-permission checks that
 * end in starting MainActivity and closing this screen. Permission answers come back through
 * onRequestPermissionsResult and are told apart by the request codes in Constant. The GPS prompt
 * result comes back through onActivityResult. Both paths may loop back into
 * PermissionHelper.requestBackgroundLocation until a grant opens MainActivity. fetchAppSettings
 * runs two asynchronous setting requests and writes their results into PrefsStore, while
 * Constant.BASE_URL, Constant.GPS_PROVIDED and deniedPermissionCount are static state shared
 * beyond this activity.
 */
package com.app.food_magic_delivery.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiService;

import app.ui.listeners.AlertChoiceListener;
import app.ui.listeners.AlertDismissListener;
import app.ui.listeners.SplashDialogListener;

import network.ApiClient;

import app.startup.AppBootstrap;
import app.startup.PermissionHelper;
import app.startup.PrefsStore;
import app.startup.RetryingCallback;

/**
 * Main Work:
 *
 * @Show_splash_Screen
 * * Request_For_Permission
 * * Open Main Activity
 */
public class SplashScreenActivity extends AppCompatActivity {
    public ImageView splashImage;
    public AlertDialog termsDialog;
    public AlertDialog backgroundLocationDialog;

    /**
     * Static, so the count survives across instances of this activity within the process; it is
     * only incremented below and never reset here.
     */
    public static int deniedPermissionCount = 0;

    /**
     * Built in onCreate before any callback can use it; every permission and GPS branch below goes
     * through it.
     */
    public PermissionHelper locationHelper;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the GPS prompt request code is handled. Any other request code, and any result code
        // other than OK or CANCELED, just reaches super.
        if (requestCode == Constant.REQUEST_FOR_GPS) {
            switch (resultCode) {
// if enabled gps
                case Activity.RESULT_OK:
                    Constant.GPS_PROVIDED = true;
                    // Turning GPS on leads to a background-access request. MainActivity opens here
                    // only if that access is already granted; otherwise a later permission
                    // callback opens it.
                    locationHelper.requestBackgroundLocation();
                    // all permissions granted
                    if (locationHelper.getBackgroundGranted()) {
                        openMainActivity();
                    }
                    break;
                // dont enable gps
                case Activity.RESULT_CANCELED:
                    Toast.makeText(this, "GPS is not enabled", Toast.LENGTH_SHORT).show();
                    // Declining GPS ends the splash without opening MainActivity.
                    finish();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        // Constructed before the static PrefsStore reads below; the instance itself is not kept.
        new PrefsStore<>(this);
        locationHelper = new PermissionHelper(this);

        splashImage = findViewById(R.id.screen_iv);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        splashImage.startAnimation(anim);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tnc_title);


        // If the package lookup fails, appName stays empty and the dialog message is just
        // tnc_message.
        String appName = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        builder.setMessage(appName + getResources().getString(R.string.tnc_message));
        // Accepting goes to SplashDialogListener with mode 0, declining goes to a shared listener,
        // and any dismissal goes to AlertDismissListener with mode 2.
        builder.setPositiveButton(R.string.tnc_positiveButton, new SplashDialogListener(this, 0));
        builder.setNegativeButton(R.string.tnc_negativeButton, AlertChoiceListener.CLOSE_SPLASH_A);
        builder.setOnDismissListener(new AlertDismissListener(this, 2));

        termsDialog = builder.create();
        // There are four outcomes. Not checked with ANLIVER false runs bootstrap, then the
        // settings fetch and the terms dialog. Not checked with ANLIVER true does nothing here.
        // Checked with ANLIVER true fetches settings and then either starts the location checks or
        // shows the terms. Checked with ANLIVER false only shows a toast and leaves the screen
        // open. For example, checked=true, ANLIVER=true and terms agreed=false shows the terms
        // dialog.
        if (!PrefsStore.getBoolean(Constant.ANLIVER_CHECKED)) {
            if (!PrefsStore.getBoolean(Constant.ANLIVER)) {
                // The fetch and the dialog are run from the lambda handed to bootstrap, not
                // directly here.
                AppBootstrap.bootstrap(this, () -> {
                    fetchAppSettings();
                    termsDialog.show();
                });
            }
        } else {
            if (PrefsStore.getBoolean(Constant.ANLIVER)) {
                fetchAppSettings();
                if (PrefsStore.getBoolean(Constant.TERMS_AND_CONDITION_AGREED)) {
                    // If background access is not yet granted, MainActivity is opened later from
                    // onActivityResult or onRequestPermissionsResult instead.
                    checkGpsEnabled();
                    if (locationHelper.getBackgroundGranted()) {
                        openMainActivity();
                    }
                } else {
                    termsDialog.show();
                }
            } else {
                Toast.makeText(SplashScreenActivity.this, "Please try to install Licensed App", Toast.LENGTH_SHORT).show();
            }
        }
        // Notifications are asked with their own code (as MainActivity asks them), so the answer
        // reaches no location branch in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            //if permission is not granted, ask the user
            Log.e("PushNotification", "not granted");
            // Runs on every launch, whichever branch above was taken.
            String[] perm = {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(SplashScreenActivity.this, perm, 123);
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("SplashScreenActivity", "REQUEST CODE: " + requestCode + " permission :" + Arrays.toString(permissions));

        if (requestCode == Constant.REQUEST_FINE_BACKGROUND_LOCATION) {
            Log.d("SplashScreenActivity", "onRequestPermissionsResult: LENGTH " + grantResults.length + "  " + Arrays.toString(grantResults));

            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                int result = grantResults[0];
            }

        }


        // On Android 11 and later, a granted fine location first shows an explanatory dialog whose
        // Allow button goes to SplashDialogListener mode 1. Earlier versions go straight to
        // MainActivity. A denial asks again through the helper.
        if (requestCode == Constant.REQUEST_FINE_LOCATION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(SplashScreenActivity.this);
                    builder.setTitle("Use Background Location?");
                    builder.setMessage("Allow Access for background location to keep your location track by your customer");
                    builder.setNegativeButton("Cancel", AlertChoiceListener.CLOSE_SPLASH_B);
                    builder.setPositiveButton("Allow", new SplashDialogListener(this, 1));
                    // Kept in a field so the background-location branch below can dismiss it once
                    // access is granted.
                    backgroundLocationDialog = builder.show();
                } else {
                    openMainActivity();
                }

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // permission not granted
                locationHelper.requestBackgroundLocation();
            }

        }

        //Background_Location
        if (requestCode == Constant.REQUEST_ACCESS_BACKGROUND_LOCATION) {
            Log.d("SplashScreenActivity", "onRequestPermissionsResult: PERMISSION Background");

            // An empty result array, which Android delivers when the request is interrupted, is
            // ignored, so nothing happens until a new request.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The dialog exists only on Android 11 and later and may never have been
                        // shown, hence the version and null checks.
                        if (backgroundLocationDialog != null) {
                            backgroundLocationDialog.dismiss();
                        }
                    }
                    openMainActivity();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission not granted
                    locationHelper.requestBackgroundLocation();
                }
            }
        }
        if (requestCode == Constant.REQUEST_FINE_BACKGROUND_LOCATION) {
            Log.d("SplashScreenActivity", "onRequestPermissionsResult: LENGTH " + grantResults.length + "  " + Arrays.toString(grantResults));
            if (grantResults.length > 0) {
                // Only the first result is read. On Android 10 and later, a grant triggers a
                // separate background-location request whose answer lands in the
                // REQUEST_ACCESS_BACKGROUND_LOCATION branch above. Below Android 10 nothing
                // further happens here.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String[] perm = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, perm, Constant.REQUEST_ACCESS_BACKGROUND_LOCATION);
                    }

                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    Log.d("SplashScreenActivity", "onRequestPermissionsResult: PERMISSION DENIED");

                    // Denials are counted only when two permissions were requested together. With
                    // the static counter, the first denial gives 1 and asks again, the second
                    // gives 2 and shows the snackbar, and a third gives 3 and asks again.
                    if (permissions.length == 2) {
                        deniedPermissionCount++;
                        Log.d("SplashScreenActivity", "onRequestPermissionsResult: PERMISSION DENIED" + deniedPermissionCount);
                        if (deniedPermissionCount == 2) {
                            Snackbar snackbar = Snackbar
                                    .make(findViewById(R.id.splash_screen), "Go to Settings and Grant the permission to use this feature. ", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            // permission not granted
                            locationHelper.requestBackgroundLocation();
                        }
                    }
                }
            }
        }
    }


    /**
     * With the GPS provider on, goes straight to the background-location request; otherwise hands
     * off to requestLocationUpdates on the helper.
     */
    public final void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationHelper.requestBackgroundLocation();
        } else {
            locationHelper.requestLocationUpdates();
        }
    }

    public void openMainActivity() {
        long time = 0L;

        Log.d("SplashScreenActivity", "Timer: " + (System.currentTimeMillis() - time));
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    //Fetch App_Settings
    public final void fetchAppSettings() {
        // A stored non-empty base URL replaces the static Constant.BASE_URL before the client is
        // built on the next lines. Without one, the static keeps its current value.
        if (!PrefsStore.getString(Constant.ANLIVER_BASE_URL).equals("")) {
            Constant.BASE_URL = PrefsStore.getString(Constant.ANLIVER_BASE_URL);
        }
        //Color
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> callColor = apiService.getSetting("storeColor");
        // The two requests are enqueued independently, so either may finish first and neither
        // waits for the other.
        callColor.enqueue(new RetryingCallback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The body is serialized back to JSON with Gson so its value field can be read
                    // through JSONObject. The string is stored under the same key as
                    // Constant.STORE_COLOR.
                    String jsonRep = gson.toJson(response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(jsonRep.trim());
                        PrefsStore.putString2("storeColor", jsonObject.getString("value"));

                        Log.d("SplashScreenActivity", "Preference: " + PrefsStore.getString("storeColor"));

                    } catch (JSONException e) {
                        // A body without a string value field is only logged, and nothing is
                        // stored.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A non-success response is routed to the failure callback onFailure, so it is
                        // treated the same as a network error.
                        throw new Exception("Server error");
                    } catch (Exception e) {
                        onFailure(call, e);
                    }

                }
            }
        });

        //intent domain APi
        Call<Object> intentDomains = apiService.getSetting("intentDomains");
        intentDomains.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.d("SplashScreenActivity", "onResponse: Code: " + response.code() + " Successful :" + response.isSuccessful() + "Body :" + response.body());

                // Any non-200 answer or an empty body stores "[]" instead. onFailure does the
                // same, so the key is written after every completed call.
                if (response.code() == 200 && response.isSuccessful() && !response.body().toString().equals("")) {
                    PrefsStore.putString2(Constant.INTENT_DOMAINS, response.body().toString());
                } else {
                    PrefsStore.putString2(Constant.INTENT_DOMAINS ,"[]");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("SplashScreenActivity", "onFailure: " + t.getMessage());
                PrefsStore.putString2(Constant.INTENT_DOMAINS ,"[]");
            }
        });
    }
}
