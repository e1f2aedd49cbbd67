/*
 * Dialog button handler whose behaviour is picked by kind: kind 0 stops the alert tone, kind 1
 * resets the notification tone and turns its preference off, and any other kind only closes the
 * dialog. The four shared constants cover kinds 0 to 3.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import app.media.TonePlayer;
import app.startup.PrefsStore;

import com.app.food_magic_delivery.Service.FirebaseMessageService;
import com.app.food_magic_delivery.ui.Activity.MainActivity;

public final class AlertChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;

    public AlertChoiceListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every branch ends with dismiss, so the dialog closes whatever the kind; kind 3 reaches
        // the default branch, which does the same as kind 2.
        switch (kind) {
            case 0: {
                MediaPlayer player = TonePlayer.player;
                // A null player means there is no tone to release, so only the dismiss runs and
                // tonePlaying is left as it was.
                if (player != null) {
                    player.release();
                    MainActivity.tonePlaying = false;
                }
                dialog.dismiss();
                break;
            }
            case 1: {
                FirebaseMessageService.playerTone.reset();
                PrefsStore.putBoolean2("SMS_TONE", Boolean.FALSE);
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
            }
        }
    }

    public static final AlertChoiceListener STOP_TONE = new AlertChoiceListener(0);
    public static final AlertChoiceListener RESET_TONE = new AlertChoiceListener(1);
    public static final AlertChoiceListener CLOSE_SPLASH_A = new AlertChoiceListener(2);
    public static final AlertChoiceListener CLOSE_SPLASH_B = new AlertChoiceListener(3);
}
