package app.ui.listeners;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.app.food_magic_delivery.Service.FirebaseMessageService;
import com.app.food_magic_delivery.ui.Activity.MainActivity;

/**
 * Runs on MainActivity's UI thread. kind 0 reloads the page after the update re-check, kind 1 shows
 * the socket tone dialog; any other kind shows the push tone dialog while the push tone plays, and
 * otherwise hands the watcher back to poll again in 2 s.
 */
public final class MainRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Read only by the default kind, as the Runnable to post again; it must be a Runnable.
     */
    public final Object watcher;

    public MainRunnable(Object target, Object watcher, int kind) {
        this.kind = kind;
        this.target = target;
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.webView.reload();
                break;
            }
            case 1: {
                // Shown from this runnable so the static dialog is touched only on the UI thread.
                MainActivity.socketToneDialog.show();
                break;
            }
            default: {
                MediaPlayer player = FirebaseMessageService.playerTone;
                // A null player counts as not playing.
                if (player != null && player.isPlaying()) {
                    MainActivity.toneDialog.show();
                } else {
                    // Posts the watcher again after 2000 ms instead of looping on the thread.
                    new Handler(Looper.getMainLooper()).postDelayed((Runnable) this.watcher, 2000);
                }
            }
        }
    }
}
