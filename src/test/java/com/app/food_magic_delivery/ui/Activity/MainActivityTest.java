/*
 * Robolectric tests of the main WebView screen against a local StandInServer that stands for the
 * licence and delivery back end: setUp points the licence URL property and the stored base URLs at
 * that server, start() opens MainActivity with an optional URL extra, and each test drives one
 * path. The paths are the URL loaded at start, FCM registration and logout through the JavaScript
 * interface, the location and notification permission steps, back and refresh handling, the in-app
 * update flow, which links leave the WebView, and the dialog that stops a push tone left playing.
 */
package com.app.food_magic_delivery.ui.Activity;

import static com.app.food_magic_delivery.TestSupport.alertTone;
import static com.app.food_magic_delivery.TestSupport.prefs;
import static com.app.food_magic_delivery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.Service.FirebaseMessageService;
import com.app.food_magic_delivery.Service.MyLocationService;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.startup.AppBootstrap;
import app.startup.PrefsStore;
import app.ui.listeners.MainBackKeyListener;
import app.ui.listeners.UpdateCheckListener;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    private String delivery;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        delivery = server.url() + "delivery/";
        System.setProperty(AppBootstrap.LICENSE_URL_PROPERTY, server.url());
        FirebaseMessageService.playerTone = null;
        prefs(Constant.ANLIVER_BASE_URL, server.url(), Constant.ANLIVER_BASE_URL_WITH_DELIVERY, delivery);
    }

    @After
    public void tearDown() {
        // The property is cleared so later test classes do not reach a closed server.
        server.close();
        System.clearProperty(AppBootstrap.LICENSE_URL_PROPERTY);
    }

    /**
     * A null URL adds no "URL" extra, which is the launch path that loads the delivery app.
     */
    private MainActivity start(String url) {
        Intent intent = new Intent(app, MainActivity.class);
        if (url != null) {
            intent.putExtra("URL", url);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * A main-frame GET with a gesture and no headers, enough to call shouldOverrideUrlLoading
     * directly.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsTheDeliveryAppOrASameOriginNotificationUrl() {
        MainActivity main = start(null);
        assertEquals(delivery, shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(shadowOf(main.webView).getJavascriptInterface("Android") != null);
        // A URL under the delivery base is loaded as given, while one from another host falls back
        // to the delivery base.
        assertEquals(delivery + "orders/7", shadowOf(start(delivery + "orders/7").webView).getLastLoadedUrl());
        assertEquals(delivery, shadowOf(start("http://other.example/orders/7").webView).getLastLoadedUrl());
    }

    @Test
    public void registerFcmSendsTheTokenAndStartsSharingUntilLogout() throws Exception {
        prefs(Constant.FCM_TOKEN, "fcm-1");
        MainActivity main = start(null);
        main.jsInterface.registerFcm("auth-1", "7");
        // Blocks up to 5 s for the "fcm-token" request; the auth token from the page goes as
        // "token" and the stored FCM token as "push_token".
        Map<String, String> sent = server.awaitReceived("fcm-token", 5000);
        assertEquals("auth-1", sent.get("token"));
        assertEquals("fcm-1", sent.get("push_token"));
        assertEquals("7", PrefsStore.getString(Constant.UserId));
        assertTrue(PrefsStore.getBoolean(Constant.LOGGED_IN));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), started.getComponent().getClassName());
        assertEquals(Constant.ACTION_START_LOCATION_SERVICE, started.getAction());

        // Logout is expected to stop the location service only when it is running, so a running
        // foreground MyLocationService is reported to the activity manager first.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyLocationService.class);
        running.foreground = true;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        main.jsInterface.logoutDelivery();
        assertEquals(Constant.ACTION_STOP_LOCATION_SERVICE, shadowOf(app).getNextStartedService().getAction());
        assertFalse(PrefsStore.getBoolean(Constant.LOGGED_IN));
        // Logout leaves the user id stored as an empty string rather than removing the key.
        assertEquals("", PrefsStore.getString(Constant.UserId));
    }

    @Test
    public void allowingTheHelpersBackgroundDialogKeepsTheScreenUp() {
        // With fine location already granted, the location helper shows its background-location
        // dialog at start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(null);
        main.locationHelper.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Request code 101 is the background-location request made by the dialog's positive
        // button; granting it must keep the screen open.
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(main.isFinishing());
        assertTrue(main.locationHelper.getBackgroundGranted());

        // After the background grant, notifications are asked for with code 123; denying them must
        // start no further request, so the same request object stays the last one.
        ShadowActivity.PermissionsRequest notifications = shadowOf(main).getLastRequestedPermission();
        assertEquals(123, notifications.requestCode);
        main.onRequestPermissionsResult(123, notifications.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(notifications, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        MainActivity main = start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        MainBackKeyListener listener = new MainBackKeyListener(main);
        // With history the back key goes back once in the WebView; without it the key finishes the
        // activity.
        shadowOf(main.webView).setCanGoBack(true);
        assertTrue(listener.onKey(main.webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(main.webView).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(main.webView).setCanGoBack(false);
        listener.onKey(main.webView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshReloadsAndAFinishedPageStopsTheSpinner() {
        MainActivity main = start(null);
        // Pull-to-refresh reloads the page once, and a finished page load turns the spinner off.
        new UpdateCheckListener(main).onRefresh();
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
        main.swipeLayout.setRefreshing(true);
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, delivery);
        assertFalse(main.swipeLayout.isRefreshing());
    }

    @Test
    public void anAvailableUpdateStartsTheImmediateFlowAndReChecksTheLicence() throws Exception {
        MainActivity main = start(null);
        FakeAppUpdateManager fake = new FakeAppUpdateManager(main);
        // Version code 2 with update type 1, which the Play Core library uses for immediate
        // updates.
        fake.setUpdateAvailable(2, 1);
        main.appUpdateManager = fake;
        // The success listener on the update info is expected to start the immediate flow and send
        // another licence request to the server.
        fake.getAppUpdateInfo().addOnSuccessListener(new UpdateCheckListener(main));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isImmediateFlowVisible());
        assertTrue(server.awaitReceived("license", 5000) != null);
    }

    @Test
    public void intentDomainsAndOtherSchemesLeaveTheWebView() {
        // Intent domains are stored as one bracketed, comma-separated string.
        prefs(Constant.INTENT_DOMAINS, "[wa.me, play.google.com]");
        MainActivity main = start(null);
        WebView webView = main.webView;
        // A link to a listed domain is taken from the WebView and started as an ACTION_VIEW intent
        // with the same URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://wa.me/123")));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wa.me/123", view.getDataString());
        // A non-web scheme such as tel: is also taken from the WebView, while a delivery URL stays
        // in it (false).
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("tel:123")));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(delivery + "orders")));
    }

    @Test
    public void aPlayingPushToneShowsTheToneDialogWhoseButtonStopsIt() {
        // Registers the alert tone's resource so MediaPlayer.create can return a player for it.
        alertTone();
        MediaPlayer leftPlaying = MediaPlayer.create(app, R.raw.alert_notification);
        leftPlaying.start();
        FirebaseMessageService.playerTone = leftPlaying;
        prefs(Constant.SMS_TONE, true);
        // At start a tone left playing is stopped and the SMS_TONE flag cleared.
        start(null);
        assertFalse(leftPlaying.isPlaying());
        assertFalse(PrefsStore.getBoolean(Constant.SMS_TONE));

        FirebaseMessageService.playerTone = MediaPlayer.create(app, R.raw.alert_notification);
        FirebaseMessageService.playerTone.start();
        // Two seconds of looper time let the activity's check find the newly playing tone; waitFor
        // then keeps idling until the static dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> MainActivity.toneDialog.isShowing());
        // The dialog's positive button stops the tone and closes the dialog.
        MainActivity.toneDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirebaseMessageService.playerTone.isPlaying());
        assertFalse(MainActivity.toneDialog.isShowing());
    }
}
