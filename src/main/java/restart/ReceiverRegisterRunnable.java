/*
 * When run, registers JobService.restartReceiver on the given job service for the restart action.
 * Each run registers it again.
 */
package restart;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.app.food_magic_delivery.restarter.JobService;
import com.app.food_magic_delivery.util.Constant;

/**
 * Registers JobService's restart receiver for the restart action.
 */
public class ReceiverRegisterRunnable implements Runnable {
    public final JobService jobService;

    public ReceiverRegisterRunnable(JobService jobService) {
        this.jobService = jobService;
    }

    @Override
    public void run() {
        IntentFilter filter = new IntentFilter(Constant.RESTART_INTENT);
        // From Android 13, runtime receivers declare whether they are exported.
        // RECEIVER_NOT_EXPORTED lets only this app's broadcasts of the action reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            jobService.registerReceiver(JobService.restartReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions use the overload without flags.
            jobService.registerReceiver(JobService.restartReceiver, filter);
        }
    }
}
