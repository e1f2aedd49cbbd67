package com.app.food_magic_delivery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.food_magic_delivery.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import app.startup.PrefsStore;

/** Shared steps of the Robolectric tests. */
public final class TestSupport {
    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // This is a wall-clock deadline, 10000 ms from now, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each round idles the main looper so callbacks posted from worker threads run. The 10
            // ms sleep gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets MediaPlayer.create play the alert tone, for a minute. */
    public static void alertTone() {
        // Registers the raw resource's URI with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.alert_notification),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Opens the app's preferences and sets pairs of key and value (Boolean or String). */
    public static void prefs(Object... pairs) {
        // Built before the static puts. A call with no pairs, prefs(), does only this.
        new PrefsStore<>(RuntimeEnvironment.getApplication());
        // Pairs must come in twos. With an odd count, pairs[i + 1] throws
        // ArrayIndexOutOfBoundsException. Keys must be Strings, and any value that isn't a Boolean
        // is cast to String.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                PrefsStore.putBoolean2((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                PrefsStore.putString2((String) pairs[i], (String) pairs[i + 1]);
            }
        }
    }
}
