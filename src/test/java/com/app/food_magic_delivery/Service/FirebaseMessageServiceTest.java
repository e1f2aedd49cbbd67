/*
 * Feeds data-only pushes to FirebaseMessageService and checks the notifications it posts, the
 * order id it stores and the static alert tone: an order push opens the order page and starts the
 * tone, which later pushes reuse while it plays and which has stopped once 61 seconds pass,
 * stop_playing ends it only for the stored order, socket mode silences all but general pushes,
 * trigger_app posts a fallback notification, and new tokens are stored.
 */
package com.app.food_magic_delivery.Service;

import static com.app.food_magic_delivery.TestSupport.alertTone;
import static com.app.food_magic_delivery.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.startup.PrefsStore;
import notifier.FallbackNotifier;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String delivery;
    private FirebaseMessageService service;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        delivery = server.url() + "delivery/";
        alertTone();
        // The tone and helper are static and survive between tests, so they are cleared before
        // each one.
        FirebaseMessageService.playerTone = null;
        MainActivity.sharedHelper = null;
        // Both base URLs point at the test server, so order pages and image fetches resolve
        // against it.
        prefs(Constant.ANLIVER_BASE_URL, server.url(), Constant.ANLIVER_BASE_URL_WITH_DELIVERY, delivery);
        service = Robolectric.setupService(FirebaseMessageService.class);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Arguments alternate key and value; an odd count makes the last key read past the array.
     */
    private void push(String... pairs) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x@fcm");
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addData(pairs[i], pairs[i + 1]);
        }
        service.onMessageReceived(builder.build());
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String url(Notification notification) {
        // Reads the page a notification opens from the URL extra of the intent saved in its
        // content intent.
        return shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("URL");
    }

    @Test
    public void anOrderPushNotifiesWithTheOrderPageAndStartsTheToneOnce() {
        push("unique_order_id", "55", "title", "New order", "message", "Order 55 is ready");
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(delivery + "orders/55", url(notification));
        assertEquals("Order 55 is ready", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The pushed order id is stored so a later stop_playing can be matched against it.
        assertEquals("55", PrefsStore.getString(Constant.ORDER_ID));
        assertTrue(FirebaseMessageService.playerTone.isPlaying());

        Object first = FirebaseMessageService.playerTone;
        push("unique_order_id", "56", "title", "New order", "message", "Order 56");
        // A second order while the tone plays reuses the same player but still posts its own
        // notification.
        assertSame(first, FirebaseMessageService.playerTone);
        assertEquals(2, notifications().size());
        assertEquals(Set.of(delivery + "orders/55", delivery + "orders/56"),
                new HashSet<>(List.of(url(notifications().get(0)), url(notifications().get(1)))));

        // After 61 seconds of virtual time the tone has stopped, so the next order creates a new
        // player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(FirebaseMessageService.playerTone.isPlaying());
        push("unique_order_id", "57", "title", "New order", "message", "Order 57");
        assertNotSame(first, FirebaseMessageService.playerTone);
        assertTrue(FirebaseMessageService.playerTone.isPlaying());
    }

    @Test
    public void aGeneralPushOpensItsClickAction() {
        push("general_notification", "yes", "click_action", delivery + "news", "title", "News", "message", "Hello");
        assertEquals(delivery + "news", url(notifications().get(0)));
        // A general push stores 0 as the order id and opens its click_action instead of an order
        // page.
        assertEquals("0", PrefsStore.getString(Constant.ORDER_ID));
    }

    @Test
    public void anImagePushShowsThePictureAndAFailedFetchLeavesItOut() {
        // The relative image path is fetched from the test server and set as both big picture and
        // large icon.
        push("unique_order_id", "1", "title", "t", "message", "m", "image", "/assets/img/offer.png");
        Notification withPicture = notifications().get(0);
        assertNotNull(withPicture.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(withPicture.getLargeIcon());

        // With the base URL pointing at a closed port the fetch fails, so the new notification is
        // expected without picture or large icon; the loop skips the first one.
        prefs(Constant.ANLIVER_BASE_URL, "http://127.0.0.1:1/");
        push("unique_order_id", "2", "title", "t", "message", "m", "image", "/assets/img/offer.png");
        for (Notification notification : notifications()) {
            if (notification != withPicture) {
                assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
                assertNull(notification.getLargeIcon());
            }
        }
    }

    @Test
    public void stopPlayingStopsTheToneOnlyForTheStoredOrder() {
        push("unique_order_id", "55", "title", "t", "message", "m");
        // A stop for order 56 does not match the stored 55, so the tone and the SMS_TONE flag stay
        // on.
        push("stop_playing", "yes", "unique_order_id", "56");
        assertTrue(FirebaseMessageService.playerTone.isPlaying());
        assertTrue(PrefsStore.getBoolean(Constant.SMS_TONE));
        push("stop_playing", "yes", "unique_order_id", "55");
        assertFalse(FirebaseMessageService.playerTone.isPlaying());
        assertFalse(PrefsStore.getBoolean(Constant.SMS_TONE));
        // Stop pushes post no notification of their own.
        assertEquals(1, notifications().size());
    }

    @Test
    public void socketModeNotifiesOnlyGeneralPushesThatCarryHasSocket() {
        prefs(Constant.HAS_SOCKET, true);
        // In socket mode an order push neither notifies nor creates a tone, even when it carries
        // has_socket.
        push("unique_order_id", "55", "title", "t", "message", "m");
        assertTrue(notifications().isEmpty());
        assertNull(FirebaseMessageService.playerTone);
        push("has_socket", "1", "unique_order_id", "56", "title", "t", "message", "m");
        assertTrue(notifications().isEmpty());
        push("general_notification", "yes", "has_socket", "1", "title", "t", "message", "m");
        assertEquals(1, notifications().size());
    }

    @Test
    public void triggerAppWithTheAppDownPostsTheFallbackNotification() {
        // With no activity running, trigger_app posts the fallback notification, which opens
        // MainActivity.
        push("trigger_app", "1");
        Notification fallback = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(FallbackNotifier.NOTIFICATION_ID);
        assertEquals(MainActivity.class.getName(), shadowOf(fallback.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsStoredForRegisterFcm() {
        service.onNewToken("fcm-2");
        assertEquals("fcm-2", PrefsStore.getString(Constant.FCM_TOKEN));
    }
}
