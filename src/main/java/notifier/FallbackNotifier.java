package notifier;

import android.app.NotificationManager;
import android.content.Context;

import com.app.food_magic_delivery.R;

import helpers.NotificationHelper;

/**
 * Posted when a push asks for the app while it is not up: a notification that opens MainActivity.
 */
public class FallbackNotifier {
    public static final int NOTIFICATION_ID = 90;

    public FallbackNotifier(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, new NotificationHelper().createNotification(context,
                context.getString(R.string.app_name), "Tap to open the app and receive orders", R.drawable.ic_stat));
    }
}
