/*
 * On the restart broadcast, schedules JobService through JobScheduler to run at once; broadcasts
 * with any other action are ignored.
 */
package com.app.food_magic_delivery.restarter;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.food_magic_delivery.util.Constant;

/**
 * Receives the restart action (Constant.RESTART_INTENT) and schedules JobService, which starts the
 * background Service again.
 */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver {
    /**
     * Because the id is fixed, scheduling again replaces a pending job with this id instead of
     * adding a second one.
     */
    public static final int JOB_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constant.RESTART_INTENT.equals(intent.getAction())) {
            Log.d("RestartServiceReceiver", "restarting the service");
            start(context);
        }
    }

    public static void start(Context context) {
        // An override deadline of 0 lets the job run right away, without waiting for other
        // constraints.
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobService.class))
                .setOverrideDeadline(0)
                .build();
        // The JobScheduler system service is assumed to be present; a null result here would
        // throw.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(job);
    }
}
