/*
 * Web client for the main screen that fades out the splash image and stops the pull to refresh
 * spinner each time a page finishes loading. The progress bar is hidden when the fade starts. The
 * web view becomes visible only when the fade ends, so the splash covers it until then. The parent
 * client's handling runs last.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import app.web.AppWebViewClient;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.ui.Activity.MainActivity;

public class MainWebViewClient extends AppWebViewClient {

    public final MainActivity mainActivity;

    public MainWebViewClient(MainActivity activity, Context context) {
        super(context);
        this.mainActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_out);
        mainActivity.splashImage.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                mainActivity.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mainActivity.splashImage.setVisibility(View.GONE);
                mainActivity.webView.setVisibility(View.VISIBLE);
            }
        });
        // Clears the spinner that a pull to refresh starts through the reload in
        // UpdateCheckListener.onRefresh.
        mainActivity.swipeLayout.setRefreshing(false);
        super.onPageFinished(view, url);

    }


}
