package app.media;

import android.media.MediaPlayer;

/**
 * The order alert tone of socket mode, shared by the socket session that starts it and the screens
 * that stop it.
 */
public class TonePlayer {
    /**
     * Null when no tone is held; playTone releases the old player before replacing it.
     */
    public static MediaPlayer player;
}
