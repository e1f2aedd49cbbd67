/*
 * Handles a dialog's dismissal by kind, casting target to the activity that kind expects. Kinds 0
 * and 1 start a new watcher thread inside MainActivity. Any other kind ends SplashScreenActivity
 * unless the terms preference reads true.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.startup.PrefsStore;

import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.ui.Activity.SplashScreenActivity;

/**
 * kind 0 restarts MainActivity's socket tone watcher, kind 1 its push tone watcher; any other kind
 * closes the splash when the terms were not accepted.
 */
public final class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    /**
     * The target must fit the kind: a MainActivity for 0 and 1, a SplashScreenActivity otherwise,
     * or the cast in onDismiss throws ClassCastException.
     */
    public AlertDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                // A fresh thread object is needed each time, because a Java Thread cannot be
                // started twice.
                mainActivity.new SocketToneWatcherThread().start();
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.new ToneWatcherThread().start();
                break;
            }
            default: {
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
                // An absent key reads false, so dismissing before the terms are accepted closes
                // the splash.
                if (!PrefsStore.getBoolean("terms_and_condition")) {
                    splashScreenActivity.finish();
                }
            }
        }
    }
}
