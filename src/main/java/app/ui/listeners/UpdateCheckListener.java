package app.ui.listeners;

import android.content.IntentSender;
import android.util.Log;

import app.startup.AppBootstrap;

import com.app.food_magic_delivery.ui.Activity.MainActivity;

/**
 * Handles the result of the update check: when the status is 2 and the type 1 update is allowed,
 * starts that update with request code 105 and then runs bootstrap.
 */
public final class UpdateCheckListener implements d1.e_2.h_2, i5.b_2 {
    public final MainActivity mainActivity;

    public UpdateCheckListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void c(Object obj) {
        String str;
        z4.a_2 appUpdateInfo = (z4.a_2) obj;
        j5.e_2 sharedHelper = MainActivity.sharedHelper;
        this.mainActivity.getClass();
        if (appUpdateInfo.a == 2 && appUpdateInfo.a(z4.c_2.c(1)) != null) {
            str = "Update available";
            try {
                this.mainActivity.messagingClient.b(appUpdateInfo, 1, this.mainActivity, 105);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
            // Bootstrap still runs if starting the update flow throws.
            AppBootstrap.bootstrap(this.mainActivity, new t4.e_2(this.mainActivity));
        } else {
            str = "No Update available";
        }
        Log.d("MainActivity", str);
    }
}
