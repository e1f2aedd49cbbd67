/*
 * Reacts to location provider changes. When GPS turns on for a logged-in user without the
 * has_socket preference, it starts the location service through WebAppInterface. When GPS turns
 * off, it asks PermissionHelper for location updates, once per on-to-off transition as tracked in
 * the static lastGpsState.
 */
package com.app.food_magic_delivery.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.chat.WebAppInterface;

import app.startup.PermissionHelper;
import app.startup.PrefsStore;

public class MyBroadcastReceivers extends BroadcastReceiver {

    /**
     * Starts as true so that the first GPS-off event after the process starts is acted on.
     */
    public static boolean lastGpsState = true;
    public static boolean gpsEnabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsStore<Object> pref = new PrefsStore<>(context);
        // matches() treats the action as a regular expression, and here it accepts the
        // provider-change action.
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {


            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            PermissionHelper permissionHelper = new PermissionHelper(context);

            if (gpsEnabled) {
                lastGpsState = true;
                if (PrefsStore.getBoolean("LoggedIn")) {
                    if(!pref.getBoolean("has_socket")){
                        new WebAppInterface(context).startLocationService();
                    }
                }
            } else {

                // only react once when GPS goes from on to off
                if (lastGpsState) {
                    lastGpsState = false;

                    permissionHelper.requestLocationUpdates();
                }


            }


        }
    }
}
