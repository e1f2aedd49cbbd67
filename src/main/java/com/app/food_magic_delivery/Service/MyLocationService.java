/*
 * Foreground service that shares the device location while started with the action
 * "startLocationService" and stops on "stopLocationService". Starting posts an ongoing
 * notification on its own channel and requests fused location updates every 10 s, at most every 5
 * s; the callback copies each fix into Constant.latitude and Constant.longitude. It then runs a
 * LocationUpdater on the calling thread. A partial wake lock is held only while onStartCommand
 * runs, and onDestroy shuts down both the HandlerThread made in onCreate and the updates.
 */
package com.app.food_magic_delivery.Service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import tasks.LocationUpdater;

import app.startup.PrefsStore;

public class MyLocationService extends android.app.Service {
    /**
     * The same callback object is passed to both the request and the removal calls, because
     * removeLocationUpdates only matches the exact object that was registered.
     */
    public LocationCallback locationCallback;
    public Handler handler;

    public PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();

        PrefsStore<Object> pref = new PrefsStore<>(this);

        // Created once per service instance, then acquired and released inside each onStartCommand
        // call.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakeLogTag");

        // Create a new HandlerThread for background work
        HandlerThread handlerThread = new HandlerThread("MyLocationService");
        handlerThread.start();

        // Create a new Handler for the HandlerThread
        handler = new Handler(handlerThread.getLooper());

        // Initialize the LocationCallback
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {

                locationResult.getLastLocation();
                // Handle the location update here
                Constant.latitude = locationResult.getLastLocation().getLatitude();
                Constant.longitude = locationResult.getLastLocation().getLongitude();

                Log.d("Location Update", "onLocationResult: " + Constant.latitude + " , "
                        + Constant.longitude + " " + "boolean : "
                        + pref.getBoolean("LoggedIn"));


            }
        };
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Acquired without a timeout; the release at the end of this method keeps acquire and
        // release paired for each call.
        wakeLock.acquire();

        // A null intent, as after a sticky restart, or an unrecognised action skips straight to
        // the wake lock release.
        if (intent != null) {

            String action = intent.getAction();
            if (action != null) {
                if (action.equals("startLocationService")) {

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    Intent nintent = new Intent(this, MainActivity.class);

                    // Request code 0 means every start reuses one PendingIntent; FLAG_IMMUTABLE is
                    // added from API 31, where a mutability flag is mandatory.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nintent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "location_notification_channel")
                            .setSmallIcon(R.drawable.ic_stat)    // Required: set the icon for the notification
                            .setContentTitle("Live Location Sharing")
                            .setContentText("Running")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(pendingIntent)    // Optional: set the intent to perform when the notification is tapped.
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(false);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // The id must equal the one given to the builder above, otherwise the
                        // notification is not shown on Android O and later.
                        NotificationChannel mChannel = new NotificationChannel("location_notification_channel", "location Service", importance);
                        mChannel.setDescription("This channel is used by location service");
                        notificationManager.createNotificationChannel(mChannel);

                    }


                    LocationRequest mLocationRequest = LocationRequest.create();
                    mLocationRequest.setInterval(10000L);
                    mLocationRequest.setFastestInterval(5000L);
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                        // Callbacks arrive on the main looper, not on the handler thread created
                        // in onCreate.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());

                        Notification notification = mBuilder.build();
                        // Assigning replaces every flag the builder set with FLAG_ONGOING_EVENT
                        // alone, which keeps the user from swiping the notification away.
                        notification.flags = Notification.FLAG_ONGOING_EVENT;
                        // startForeground is reached only when a location permission is granted;
                        // without one the service stays a plain started service and still runs
                        // LocationUpdater.
                        startForeground(Constant.LOCATION_SERVICE_ID, notification);
                    }


                    LocationUpdater locationUpdater = new LocationUpdater(this);
                    // run() is a direct method call, so it executes synchronously on this thread
                    // before onStartCommand returns.
                    locationUpdater.run();


                } else if (action.equals("stopLocationService")) {

                    FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                    mFusedLocationClient.removeLocationUpdates(locationCallback);

                    // Passing true removes the notification as the foreground state ends.
                    stopForeground(true);
                    stopSelf();
                }
            }

        }
        wakeLock.release();
        // START_STICKY lets the system recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove all pending tasks from the Handler, then end its thread and the location updates
        handler.removeCallbacksAndMessages(null);
        // quitSafely lets messages that are already due finish before the thread stops.
        handler.getLooper().quitSafely();
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }


}
