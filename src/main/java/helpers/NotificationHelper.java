/*
 * Returns a high-priority notification with the given title, text and small icon that opens
 * MainActivity when tapped. From Android O on it first registers the channel the notification is
 * posted to.
 */
package helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.food_magic_delivery.ui.Activity.MainActivity;

/**
 * Builds the app's service notifications on their own channel; a tap opens MainActivity.
 */
public class NotificationHelper {
    /**
     * Every notification built here uses this one channel id.
     */
    public static final String CHANNEL_ID = "service_notification_channel";

    public Notification createNotification(Context context, String title, String text, int icon) {
        // Channels exist only from O on. Creating an existing id again keeps that channel's
        // importance, so IMPORTANCE_HIGH takes effect only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Service", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // Request code 0 with the same Intent means every call shares one PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes it, and a mutability flag is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The priority set here governs only below O; from O on, the channel's importance decides.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .build();
    }
}
