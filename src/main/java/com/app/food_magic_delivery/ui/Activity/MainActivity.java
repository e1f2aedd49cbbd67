/*
 * Hosts the app's web front end in a WebView and wires device features around it. onCreate reads
 * stored preferences (base URL, store colour, login and socket flags), starts an in-app update
 * check, may start the location service and silences any tone already playing. It then sets up the
 * WebView with JavaScript, DOM storage, geolocation and an "Android" bridge, and loads either a
 * launch URL from the intent that shares the base URL's origin or the base URL itself. Permission
 * results chain the fine, background and notification requests into one another. Each resume
 * builds a tone dialog and starts a watcher that checks every two seconds for a playing tone while
 * the activity is visible; dialogs, tone flags and counters live in public static fields.
 */
package com.app.food_magic_delivery.ui.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.Service.FirebaseMessageService;
import com.app.food_magic_delivery.Service.MyBroadcastReceivers;
import com.app.food_magic_delivery.restarter.RestartServiceBroadcastReceiver;
import com.app.food_magic_delivery.ui.CustomSwipeToRefresh;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.ActivityResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import app.ui.listeners.AlertChoiceListener;
import app.ui.listeners.AlertDismissListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.MainBackKeyListener;
import app.ui.listeners.MainWebViewClient;
import app.ui.listeners.MultiTaskCallback;
import app.ui.listeners.PermissionDialogListener;
import app.ui.listeners.MainRunnable;
import app.ui.listeners.UpdateCheckListener;

import app.startup.PermissionHelper;
import app.startup.PrefsStore;

import api.ApiService;
import app.chat.WebAppInterface;
import app.media.TonePlayer;
import network.ApiClient;
import sensor.AccelerometerHelper;

public class MainActivity extends AppCompatActivity implements SensorEventListener {

    private static final String TAG = "MainActivity";

    /**
     * Static and replaced on each onCreate; the code here reads settings through PrefsStore's
     * static methods rather than through this instance.
     */
    public static PrefsStore sharedHelper;
    public PermissionHelper locationHelper;
    public WebAppInterface jsInterface;
    public ProgressBar progressBar;
    public static Bitmap downloadedBitmap;
    public ImageView splashImage;
    public CustomSwipeToRefresh swipeLayout;
    public AlertDialog backgroundLocationDialog;
    /**
     * Counts denied combined location requests across all instances in the process;
     * onRequestPermissionsResult compares it with 2.
     */
    public static int deniedCount;
    public WebView webView;
    public String pendingUrl;
    public AppUpdateManager appUpdateManager;
    public static ApiService apiService;
    public static boolean threadStarted;
    /**
     * Incremented by each watcher constructor, so it counts every watcher ever created (one per
     * resume); it is only logged.
     */
    public static int threadCount;
    public final BroadcastReceiver messageReceiver = new MyBroadcastReceivers();
    public static AlertDialog toneDialog;
    public static AlertDialog socketToneDialog;
    /**
     * Cleared when onCreate releases the tone player; the socket watcher hands off only while this
     * is true.
     */
    public static boolean tonePlaying;
    /**
     * True between onResume and onPause; a watcher stops polling at its first check after this
     * turns false.
     */
    public boolean isVisible;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * every repost of a watcher runs there rather than on the watcher's own thread.
     */
    public final Handler uiHandler = new Handler(Looper.myLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedHelper = new PrefsStore<>(this);
        locationHelper = new PermissionHelper(this);
        jsInterface = new WebAppInterface(this);
        // In socket mode the site's icon is fetched in the background into the static
        // downloadedBitmap.
        if (PrefsStore.getBoolean("has_socket")) {
            String URL = PrefsStore.getString("anLiverBaseUrl");
            // Drops the stored URL's last character, so a value ending in '/' joins the asset path
            // with a single slash.
            String baseUrl = URL.substring(0, URL.length() - 1);
            new ImageDownloadTask().execute(new String[]{baseUrl + "/assets/img/favicons/favicon-96x96.png"});
        }

        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The listener receives the update info on the main thread.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(this));
        progressBar = findViewById(R.id.progress_circular);
        splashImage = findViewById(R.id.screen_iv);

        // A non-empty stored colour makes the spinner visible and tints it with that colour.
        if (!PrefsStore.getString("storeColor").equals("")) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PrefsStore.getString("storeColor")), PorterDuff.Mode.MULTIPLY);
        }
        // Set before the API client is built and before isBaseOrigin and the loads below read it.
        Constant.BASE_URL = PrefsStore.getString("anliverBaseUrlWithSlash");
        apiService = ApiClient.getClient().create(ApiService.class);
        if (PrefsStore.getBoolean("LoggedIn")) {
            // Started only for a logged-in user outside socket mode, and only when the service is
            // not already running.
            if (!PrefsStore.getBoolean("has_socket") && !jsInterface.isServiceRunning()) {
                jsInterface.startLocationService();
            }
        }

        new AccelerometerHelper(this);

        swipeLayout = findViewById(R.id.swipeContainer);
        swipeLayout.setOnRefreshListener(new UpdateCheckListener(this));


        WebSettings webSettings;
        webView = findViewById(R.id.webChart);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the exposed methods of jsInterface through the global object
        // "Android".
        webView.addJavascriptInterface(jsInterface, "Android");
        webSettings.setUserAgentString("FoodomaaAndroidWebViewUA");
        webSettings.setGeolocationEnabled(true);
        Bundle extras = getIntent().getExtras();
        // A tone left over from a notification is reset, and SMS_TONE is stored as false, once the
        // main screen opens.
        if(FirebaseMessageService.playerTone != null) {

            FirebaseMessageService.playerTone.reset();

            PrefsStore.putBoolean2("SMS_TONE", Boolean.FALSE);
        }
        // Releasing the player also clears tonePlaying, so the socket watcher does not react to a
        // tone that has been stopped.
        if (TonePlayer.player != null) {
            TonePlayer.player.release();
            tonePlaying = false;
        }

        if (extras != null) {
            Log.d(TAG, "setWebView: " + extras.toString());
            if (extras.containsKey("URL")) {
                pendingUrl = extras.getString("URL");
                Log.d(TAG, "Extras: " + pendingUrl);
            }
        }
        Log.d(TAG, "setWebView: " + pendingUrl);
        // Only a launch URL with the same origin as the base URL is loaded; any other URL, or
        // none, falls back to the base URL.
        if (pendingUrl != null && isBaseOrigin(pendingUrl)) {
            Log.d(TAG, "setWebView: " + pendingUrl);
            webView.loadUrl(pendingUrl);
        } else {
            webView.loadUrl(Constant.BASE_URL);
        }

        webView.setWebViewClient(new MainWebViewClient(this, this));
        webView.setOnKeyListener(new MainBackKeyListener(this));
        // Registered once here and unregistered in onDestroy.
        registerReceiver(messageReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Compares scheme and host ignoring case, and the port exactly; paths and queries play no
     * part. Uri.getPort gives -1 when no port is written, so an explicit 443 does not match a base
     * URL that omits it. A relative URL has no scheme or host and returns false, as does any URL
     * while BASE_URL is null.
     */
    private boolean isBaseOrigin(String url) {
        if (Constant.BASE_URL == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(Constant.BASE_URL);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "REQUEST CODE: " + requestCode + " permission :" + Arrays.toString(permissions));
        // On Android 13 and later, any other permission result also re-asks for notifications if
        // they are still denied; their own answer (123) does not, or a denial would ask forever.
        if (grantResults.length > 0 && requestCode != 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 123);
                }
            }
        }
        // Fine location: when granted, Android 11 and later show a dialog whose Allow button leads
        // on to background access. A denial goes back to the helper, which asks again.
        if (requestCode == Constant.REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AlertDialog.Builder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
                        alertDialogBuilder.setTitle("Use Background Location?");
                        alertDialogBuilder.setMessage("Allow Access for background location to keep your location track by your customer");
                        alertDialogBuilder.setNegativeButton("Cancel", DismissDialogListener.INSTANCE);
                        alertDialogBuilder.setPositiveButton("Allow", new PermissionDialogListener(this, 0));
                        // Kept so that the background-location result can dismiss it.
                        backgroundLocationDialog = alertDialogBuilder.show();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    locationHelper.requestBackgroundLocation();
                }
            }
        }
        if (requestCode == Constant.REQUEST_ACCESS_BACKGROUND_LOCATION) {
            Log.d(TAG, "onRequestPermissionsResult: PERMISSION Background");
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dismisses the dialog shown for code 100; it exists only if that branch ran
                    // on Android 11 and later in this activity, hence the checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && backgroundLocationDialog != null) backgroundLocationDialog.dismiss();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    locationHelper.requestBackgroundLocation();
                }
            }
        }

        // Combined request: a grant is followed, on Android 10 and later, by a separate background
        // request whose result comes back to the branch above.
        if (requestCode == Constant.REQUEST_FINE_BACKGROUND_LOCATION) {
            Log.d(TAG, "onRequestPermissionsResult: LENGTH " + grantResults.length + "  " + Arrays.toString(grantResults));
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, Constant.REQUEST_ACCESS_BACKGROUND_LOCATION);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.d(TAG, "onRequestPermissionsResult: PERMISSION DENIED");
                    // Only denials of a two-permission request are counted. A count of exactly 2
                    // shows the settings hint and any other count asks again, so the first denial
                    // re-prompts and the second ends with the hint.
                    if (permissions.length == 2) {
                        deniedCount++;
                        Log.d(TAG, "onRequestPermissionsResult: PERMISSION DENIED" + deniedCount);
                        if (deniedCount == 2) {
                            Snackbar.make(findViewById(R.id.screen_iv), "Go to Settings and Grant the permission to use this feature. ", Snackbar.LENGTH_SHORT).show();
                        } else locationHelper.requestBackgroundLocation();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AlertDialog.Builder toneAlertDialog;
        Thread tone;
        // In socket mode, a logged-in user's restart receiver is started on every resume.
        if (PrefsStore.getBoolean("LoggedIn")) {
            Log.d(TAG, "HAS SOCKET: " + PrefsStore.getBoolean("has_socket"));
            if (PrefsStore.getBoolean("has_socket")) {
                RestartServiceBroadcastReceiver.start(getApplicationContext());
            }
        }
        isVisible = true;
        // Both branches build the same dialog. Socket mode uses the STOP_TONE choice, the
        // socketToneDialog field and SocketToneWatcherThread; otherwise it is RESET_TONE,
        // toneDialog and ToneWatcherThread. Each resume replaces the previous static dialog.
        if (PrefsStore.getBoolean("has_socket")) {
            toneAlertDialog = new AlertDialog.Builder(this);
            toneAlertDialog.setTitle(R.string.toneAlertTitle);
            toneAlertDialog.setMessage(R.string.toneAlertMessage);
            toneAlertDialog.setPositiveButton(R.string.toneAlertPositiveButton, AlertChoiceListener.STOP_TONE);
            socketToneDialog = toneAlertDialog.create();
            socketToneDialog.setOnDismissListener(new AlertDismissListener(this, 0));
            tone = new SocketToneWatcherThread();
        } else {
            toneAlertDialog = new AlertDialog.Builder(this);
            toneAlertDialog.setTitle(R.string.toneAlertTitle);
            toneAlertDialog.setMessage(R.string.toneAlertMessage);
            toneAlertDialog.setPositiveButton(R.string.toneAlertPositiveButton, AlertChoiceListener.RESET_TONE);
            toneDialog = toneAlertDialog.create();
            toneDialog.setOnDismissListener(new AlertDismissListener(this, 1));
            tone = new ToneWatcherThread();
        }
        // A new watcher starts on every resume, and isVisible was set above so its first check
        // goes ahead.
        tone.start();
        Log.d(TAG, "onResume: STARTED");
        // Update availability is checked again on every resume.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MultiTaskCallback(this, 0));
        locationHelper.requestBackgroundLocation();
        // Until the helper reports background location as granted, the splash image is shown in
        // place of the web view.
        if (!locationHelper.backgroundGranted) {
            webView.setVisibility(View.GONE);
            splashImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An update flow cancelled by the user closes the activity; a failed download only shows a
        // message and keeps the activity open.
        if (requestCode == Constant.APP_UPDATE_REQUEST_CODE) {
            Log.d(TAG, "onActivityResult: App REQUEST CODE");

            switch (resultCode) {
                case RESULT_OK:
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "Kindly update this app", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    Toast.makeText(this, "App download failed.", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        // GPS resolution: success marks GPS as provided in socket mode only, and cancelling asks
        // the helper for location updates again.
        if (requestCode == Constant.REQUEST_FOR_GPS) {
            switch (resultCode) {
                case RESULT_OK:
                    if (PrefsStore.getBoolean("has_socket")) {
                        Constant.GPS_PROVIDED = Boolean.TRUE;
                    }
                    break;
                case RESULT_CANCELED:
                    locationHelper.requestLocationUpdates();
                    Toast.makeText(MainActivity.this, "GPS is not enabled", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView's resources.
        webView.removeAllViews();
        webView.destroy();
        unregisterReceiver(messageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * A raw AsyncTask, run with a String[] whose first element is the image URL.
     */
    public class ImageDownloadTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            String urlString = ((String[]) objects)[0];
            // Cleared first, so a failed download leaves null rather than an earlier image;
            // BitmapFactory.decodeStream also returns null for data it cannot decode.
            MainActivity.downloadedBitmap = null;
            try (InputStream in = new URL(urlString).openStream()) {
                MainActivity.downloadedBitmap = BitmapFactory.decodeStream(in);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return MainActivity.downloadedBitmap;
        }


        @Override
        public void onPostExecute(Object o) {
            // The result is kept only in the static field; nothing more is done with it here.
            super.onPostExecute((Bitmap) o);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Polls for a tone started by the messaging service. start() runs the first check on the new
     * thread; each later check is this same object posted as a Runnable to uiHandler, so it runs
     * on the main thread.
     */
    public class ToneWatcherThread extends Thread {
        public static final int initialValue = 0;

        public ToneWatcherThread() {
            // Every construction counts and marks a watcher, whether or not it is later started.
            threadCount++;
            threadStarted = true;
        }

        @Override
        public void run() {
            if (!isVisible) {
                // Drops any pending repost, so polling ends until the next resume starts a new
                // watcher.
                uiHandler.removeCallbacks(this);
                return;
            }
            Log.d(TAG, "run: WORKING" + threadCount);
            if (FirebaseMessageService.playerTone != null) {
                // A tone exists, so this hands off to the UI thread and posts no further check.
                MainActivity.this.runOnUiThread(new MainRunnable(this, this, 2));
            } else {

                // No tone yet, so this checks again in two seconds.
                uiHandler.postDelayed(this,2000);
            }
        }
    }

    /**
     * Polls the same way as ToneWatcherThread, but keys on the tonePlaying flag and hands off with
     * a different mode value.
     */
    public class SocketToneWatcherThread extends Thread {
        public static final int initialValue = 0;

        public SocketToneWatcherThread() {
            threadCount++;
            threadStarted = true;
        }

        @Override
        public void run() {
            if (!isVisible) {
                uiHandler.removeCallbacks(this);
                return;
            }
            Log.d(TAG, "run: WORKING" + threadCount);
            if (tonePlaying) {
                Log.d(TAG, "run: " + TonePlayer.player);
                MainActivity.this.runOnUiThread(new MainRunnable(this, this, 1));
            } else {

                uiHandler.postDelayed(this,2000);
            }
        }
    }

}
