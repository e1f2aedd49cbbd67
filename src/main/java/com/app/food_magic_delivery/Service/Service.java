/*
 * Sticky background service that keeps fused location updates flowing into Constant.latitude and
 * Constant.longitude and runs LocationTimerTask every second on a static Timer.
 * startForegroundNotification is called from onCreate on Android O and later, and from each
 * onStartCommand below O. On API 23 and later it requests updates and, with a location permission,
 * enters the foreground and restarts the timer. Every onStartCommand also restarts the timer, and
 * a null intent launches ServiceStarter. Removing the task or destroying the service sends the
 * same restarter action, and onDestroy cancels the timer and the updates.
 */
package com.app.food_magic_delivery.Service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

import tasks.LocationTimerTask;

import helpers.NotificationHelper;
import app.startup.ServiceStarter;
import app.startup.PrefsStore;

public class Service extends android.app.Service {
    public static final long NOTIFY_INTERVAL = 1000L;
    public LocationCallback locationCallback;
    /**
     * Static, so one Timer is shared by every instance; restartTimer and onDestroy cancel
     * whichever one is currently held.
     */
    public static Timer timer;
    public static TimerTask timerTask;
    public int restartCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        PrefsStore<Object> pref = new PrefsStore<>(this);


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


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

    }

    @SuppressLint("MissingPermission")
    public void startForegroundNotification() {
        // Below API 23 this method does nothing, so no location updates or foreground state are
        // set up there; the timer still starts from onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(10000L);
            mLocationRequest.setFastestInterval(5000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());


            }
            else {
                // Without a location permission the method returns before startForeground and
                // before the timer restart.
                return;
            }

            Log.i("Service", "restarting foreground");

            try {

                startForeground(89,
                        new NotificationHelper().createNotification(this, "Notification Service",
                                "Notification service is running...",
                                R.drawable.ic_stat));
                Log.i("Service", "restarting foreground successful");
                // On Android O and later this first timer start is followed by another from
                // onStartCommand, which cancels it and replaces it.
                restartTimer();

            } catch (Exception e) {
                // If startForeground throws, the timer is not restarted here, but onStartCommand
                // still restarts it.
                Log.e("Service", "Error in notification " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d("Service", "restarting Service !!");
        restartCount = 0;
        // a null intent means the system restarted the service
        if (intent == null) {

            Log.d("Service", "On Start Command Process Main Class launch Service");
            new ServiceStarter().start(this);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        restartTimer();
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("Service", "onTaskRemoved called");
        // The same action is sent from onDestroy, so removing the task from recents and destroying
        // the service both emit it.
        sendBroadcast(new Intent("foodomaa.socket.restarter"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i("Service", "onDestroy called");
        sendBroadcast(new Intent("foodomaa.socket.restarter"));

        // Cancelling stops future LocationTimerTask runs; clearing the static field keeps a later
        // restartTimer from cancelling the same Timer again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

    /**
     * A cancelled Timer cannot accept new tasks, so every restart creates a fresh Timer and a
     * fresh LocationTimerTask.
     */
    public void restartTimer() {

        Log.i("Service", "starting Notification service again");

        Log.i("Service", "Starting timer");

        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        //recreate new
        timer = new Timer();
        Log.i("Service", "initialising TimerTask");

        //initialize the TimerTask's job
        timerTask = new LocationTimerTask(this);

        Log.i("Service", "Scheduling...");

        //schedule the timer, to wake up every 1 second
        timer.schedule(timerTask, 1000, NOTIFY_INTERVAL);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; a bind request gets no interface.
        return null;
    }

}
