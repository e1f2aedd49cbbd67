/*
 * Handles incoming FCM data messages and new tokens. A push that carries trigger_app first
 * reconnects the socket, when MainActivity.sharedHelper is set and the has_socket preference is
 * on; otherwise it creates a FallbackNotifier. From Android O onward, a stop_playing "yes" push
 * for the saved order silences the alert tone and dismisses MainActivity.toneDialog. Any other
 * push allowed by the has_socket rules plays the tone once and builds a high-importance
 * notification; tapping it opens MainActivity with a URL extra, and it may carry a downloaded
 * image. The static playerTone and the order_id and SMS_TONE preferences tie these two paths
 * together.
 */
package com.app.food_magic_delivery.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import app.socket.SocketSession;

import notifier.FallbackNotifier;

import app.startup.PrefsStore;

public class FirebaseMessageService extends FirebaseMessagingService {

    public static MediaPlayer playerTone;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {


        PrefsStore<Object> pref = new PrefsStore<>(this);


        // Only the presence of trigger_app matters, and its value is never read; this branch does
        // not end the handling, so the notification logic below still runs for the same push.
        if (remoteMessage.getData().get("trigger_app") != null) {
            if (MainActivity.sharedHelper != null) {
                Log.d("FirebaseMessageService", " Firebase App Installed");

                // This has_socket is a locally stored preference, unlike the has_socket key in the
                // push data that is checked further down.
                if (pref.getBoolean("has_socket")) {

                    SocketSession.connect(this, PrefsStore.getString("UserId"));
                }
            } else {
                Log.d("FirebaseMessageService", " Firebase App Not Installed");
                new FallbackNotifier(this);
            }


        }


        Log.d("FirebaseMessageService", "onMessageReceived: " + remoteMessage.getData());

        // Below Android O a push does nothing beyond the trigger_app handling above: no tone, no
        // dismissal and no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (remoteMessage.getData().get("stop_playing") != null && remoteMessage.getData().get("stop_playing").equals("yes")) {

                String currentOrderId = pref.getString("order_id");
                String pushOrderId = remoteMessage.getData().get("unique_order_id");
                // Only a stop push whose unique_order_id equals the order_id saved when the last
                // notification was shown silences the tone; e.g. saved "42" and pushed "42" stops
                // it, while pushed "43" does nothing.
                if (currentOrderId.equals(pushOrderId)) {
                    if (playerTone != null && playerTone.isPlaying()) {
                        playerTone.stop();
                    }

                    if (MainActivity.toneDialog != null && MainActivity.toneDialog.isShowing()) {
                        MainActivity.toneDialog.dismiss();
                    }


                    // stop() does not fire the completion listener set when the tone started, so
                    // the flag is cleared here to let the next push play a tone again.
                    PrefsStore.putBoolean2("SMS_TONE", false);

                }


            } else {

                // A notification is shown when no socket is in use, or when the push carries both
                // "has_socket" and general_notification "yes"; a missing general_notification
                // compares as not "yes".
                if (!pref.getBoolean("has_socket") || (remoteMessage.getData().get("has_socket") != null && "yes".equals(remoteMessage.getData().get("general_notification")))) {


                    String IntentUrl;

                    // Example: an app name of "Shop" yields the channel id
                    // "FCM-Notification-Shop", and every notification from this service shares
                    // that one channel.
                    String channelId = "FCM-Notification-" + getString(R.string.app_name);

                    // Order pushes, which have no general_notification key, open the order page,
                    // or the stored base when no unique_order_id is given; general pushes use
                    // click_action and fall back to the same base.
                    if (remoteMessage.getData().get("general_notification") == null) {


                        if (remoteMessage.getData().get("unique_order_id") != null) {

                            String unique_order_id = remoteMessage.getData().get("unique_order_id");

                            String anliverBaseUrlWithSlash = PrefsStore.getString("anliverBaseUrlWithSlash");
                            // The stored base is concatenated as is, so it must end with a slash:
                            // base "B/" and id "42" give "B/orders/42".
                            IntentUrl = anliverBaseUrlWithSlash.concat("orders/").concat(unique_order_id);

                        } else {
                            IntentUrl = PrefsStore.getString("anliverBaseUrlWithSlash");

                        }

                    } else {


                        if (remoteMessage.getData().get("click_action") != null) {
                            IntentUrl = remoteMessage.getData().get("click_action");

                        } else {

                            IntentUrl = PrefsStore.getString("anliverBaseUrlWithSlash");
                        }


                    }


                    Log.d("FirebaseMessageService", "IntentUrl: " + IntentUrl);


                    // If MainActivity is already in the task, the activities above it are closed
                    // and it receives this intent.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Log.d("FirebaseMessageService", "sendNotification: " + IntentUrl);


                    String messageBody;
                    // This value is not shown as notification text. It only becomes the saved
                    // order_id, which is "0" when the push has no order id.
                    if (remoteMessage.getData().get("unique_order_id") != null) {
                        messageBody = remoteMessage.getData().get("unique_order_id");
                    } else {
                        messageBody = "0";
                    }

                    Random random = new Random();

                    // Saved before the tone starts so that a later stop_playing push can be
                    // matched against this order.
                    PrefsStore.putString2("order_id", messageBody);


                    // SMS_TONE works as a "tone already playing" flag, so overlapping pushes do
                    // not start a second player; a tone that plays to its end clears it.
                    if (!PrefsStore.getBoolean("SMS_TONE")) {
                        // The previous player is released before a new one is created, so
                        // playerTone holds at most one MediaPlayer.
                        if (playerTone != null) playerTone.release();
                        playerTone = MediaPlayer.create(getApplicationContext(), R.raw.alert_notification);
                        playerTone.start();
                        PrefsStore.putBoolean2("SMS_TONE", true);

                        playerTone.setOnCompletionListener(mp -> PrefsStore.putBoolean2("SMS_TONE", false));


                    }


                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                                "Channel human readable title", importance);
                        // Creating a channel that already exists keeps its original importance, so
                        // this call, made on every push, only takes effect the first time.
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // The URL extra is added only when a target was resolved; otherwise
                    // MainActivity gets the plain intent.
                    if (IntentUrl != null) {
                        intent.putExtra("URL", IntentUrl);

                    }

                    // Distinct request codes keep each notification's PendingIntent separate.
                    // FLAG_UPDATE_CURRENT then overwrites an earlier notification's URL extra only
                    // when the random numbers match.
                    int requestCode = random.nextInt(1000) + 1;
                    int flags = PendingIntent.FLAG_UPDATE_CURRENT;

                    // FLAG_IMMUTABLE exists from API 23 and is mandatory from API 31, so it is
                    // added whenever the platform has it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                            intent, flags);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat)
                            .setContentTitle(remoteMessage.getData().get("title"))
                            .setContentText(remoteMessage.getData().get("message"))
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setDefaults(Notification.PRIORITY_MAX)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);

                    // Big text lets long messages expand; the picture style replaces it when an
                    // image is present.
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(remoteMessage.getData().get("message"));
                    notificationBuilder.setStyle(bigTextStyle);

                    String imagePath;

                    // image takes priority over badge: an image becomes both the expanded picture
                    // and the large icon, while a badge only sets the large icon.
                    if (remoteMessage.getData().get("image") != null) {

                        String anLiverBaseUrl = PrefsStore.getString("anLiverBaseUrl");
                        // The last character of anLiverBaseUrl is dropped before the path is
                        // appended; e.g. base "B/" and image "/p.png" give "B/p.png".
                        imagePath = anLiverBaseUrl.substring(0, anLiverBaseUrl.length() - 1) + remoteMessage.getData().get("image");

                        // The download runs synchronously inside this callback. On an I/O error it
                        // returns null, and the picture and icon are then set from null.
                        Bitmap image = getBitmapFromUrl(imagePath);

                        Log.d("FirebaseMessageService", "Image: " + image);

                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(image);
                        bigPictureStyle.setSummaryText(null);
                        notificationBuilder.setStyle(bigPictureStyle);
                        notificationBuilder.setLargeIcon(image);

                    } else if (remoteMessage.getData().get("badge") != null) {
                        String anLiverBaseUrl = PrefsStore.getString("anLiverBaseUrl");
                        imagePath = anLiverBaseUrl.substring(0, anLiverBaseUrl.length() - 1) + remoteMessage.getData().get("badge");
                        Bitmap image = getBitmapFromUrl(imagePath);
                        notificationBuilder.setLargeIcon(image);

                    }


                    Notification notification = notificationBuilder.build();

                    // The id (also the request code of its PendingIntent) is random in 1..1000, so
                    // notifications usually stack, and two can collide and replace each other.
                    notificationManager.notify(requestCode, notification);
                }

            }

        }

    }

    /**
     * Stores a new FCM token; registerFcm sends it to the store.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        new PrefsStore<>(this);
        PrefsStore.putString2("FCM_TOKEN", token);
    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap, blocking the caller
     * until the body is read. It returns null when the body cannot be decoded or when an
     * IOException occurs.
     */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        try {

            Log.d("FirebaseMessageService", "Url: " + imageUrl);

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream first, and then the finally block disconnects,
            // so the connection is released on success and on failure alike.
            try (InputStream input = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } finally {
                connection.disconnect();
            }

        } catch (IOException e) {


            Log.e("FirebaseMessageService", e.getMessage());
            return null;
        }
    }

}
