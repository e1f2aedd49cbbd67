/*
 * Key handler for the main screen that maps the back key to web history: it steps back a page when
 * it can and otherwise closes the activity.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.app.food_magic_delivery.ui.Activity.MainActivity;

public final class MainBackKeyListener implements View.OnKeyListener {
    public final MainActivity mainActivity;

    public MainBackKeyListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // A back key release and every other key return false, so the view handles them as usual;
        // true is returned only for a back press.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (mainActivity.webView.canGoBack()) {
            mainActivity.webView.goBack();
        } else {
            mainActivity.finish();
        }
        return true;
    }
}
