/*
 * Runs as a scheduled job that restarts the app's background work. Each start launches the service
 * starter, then creates the shared static receiver or unregisters the existing one, and registers
 * it again through a runnable posted one second later. Stopping the job sends the restart
 * broadcast and unregisters the receiver after one second.
 */
package com.app.food_magic_delivery.restarter;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import restart.ReceiverRegisterRunnable;

import app.startup.ServiceStarter;

public class JobService extends android.app.job.JobService {
    public static RestartServiceBroadcastReceiver restartReceiver;
    @Override
    public boolean onStartJob(JobParameters params) {
        ServiceStarter serviceStarter = new ServiceStarter();
        serviceStarter.start(this);
        if (restartReceiver == null) {
            restartReceiver = new RestartServiceBroadcastReceiver();
        } else {
            try {
                unregisterReceiver(restartReceiver);
            } catch (Exception ignored) {
            }
        }
        new Handler().postDelayed(new ReceiverRegisterRunnable(this), 1000);
        // False tells the scheduler that this job's work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("JobService", "Stopping job");
        sendBroadcast(new Intent("foodomaa.socket.restarter"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unregisterReceiver(restartReceiver);
            }
        }, 1000);
        return false;
    }
}
