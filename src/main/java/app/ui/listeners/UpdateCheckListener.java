/*
 * Main screen listener for two events: a pull to refresh reloads the web view, and the result of
 * an update check decides whether to start an immediate update. After starting the update it runs
 * bootstrap with a new MainRunnable; when no update applies it only logs.
 */
package app.ui.listeners;

import android.content.IntentSender;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.startup.AppBootstrap;

import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Handles the result of the update check: when the status is 2 and the type 1 update is allowed,
 * starts that update with request code 105 and then runs bootstrap. A pull to refresh reloads the
 * page.
 */
public final class UpdateCheckListener implements SwipeRefreshLayout.OnRefreshListener, OnSuccessListener<Object> {
    public final MainActivity mainActivity;

    public UpdateCheckListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onRefresh() {
        // The refresh spinner is stopped later, in MainWebViewClient.onPageFinished, once the
        // reload finishes.
        mainActivity.webView.reload();
    }

    @Override
    public final void onSuccess(Object obj) {
        String str;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // Both conditions must hold: an update is available and it is also allowed as an immediate
        // update.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            str = "Update available";
            try {
                this.mainActivity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this.mainActivity, Constant.APP_UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
            // Bootstrap runs even when starting the flow threw, because the exception above is
            // only printed.
            AppBootstrap.bootstrap(this.mainActivity, new MainRunnable(this.mainActivity, null, 0));
        } else {
            str = "No Update available";
        }
        Log.d("MainActivity", str);
    }
}
