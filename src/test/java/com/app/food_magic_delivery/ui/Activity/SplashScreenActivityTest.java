/*
 * Robolectric tests of the splash screen's start-up path, with a local StandInServer serving the
 * licence check and the settings: setUp points the licence URL property at it, resets the static
 * denied-permission count and pre-grants notifications, and each test sets the stored licence and
 * terms flags before starting the activity. They cover the first licence check, the unlicensed
 * paths, fetching the store settings, accepting or declining the terms, the chain of location
 * permission results that leads to MainActivity, and the retry count of RetryingCallback.
 */
package com.app.food_magic_delivery.ui.Activity;

import static com.app.food_magic_delivery.TestSupport.prefs;
import static com.app.food_magic_delivery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.app.food_magic_delivery.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiService;
import app.startup.AppBootstrap;
import app.startup.PrefsStore;
import app.startup.RetryingCallback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(AppBootstrap.LICENSE_URL_PROPERTY, server.url());
        // The count is static, so it is zeroed to keep a test's denials from carrying into the
        // next.
        SplashScreenActivity.deniedPermissionCount = 0;
        // Notifications are granted so most tests do not stop at that prompt; one test denies them
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Called with no pairs, it only opens the preferences store before the activity reads it.
        prefs();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(AppBootstrap.LICENSE_URL_PROPERTY);
    }

    /**
     * Marks the licence as checked and granted, points the base URL at the test server, and sets
     * the terms flag as given.
     */
    private void licensed(boolean termsAgreed) {
        prefs(Constant.ANLIVER_CHECKED, true, Constant.ANLIVER, true, Constant.ANLIVER_BASE_URL, server.url(),
                Constant.TERMS_AND_CONDITION_AGREED, termsAgreed);
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The GPS provider is switched on too, so granted location is not held back by disabled
        // location.
        gps();
    }

    private void gps() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void firstLaunchAsksTheRefusingLicenceServerAndGoesNoFurther() throws Exception {
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        // The licence request carries the app's package name; the server refuses it, so ANLIVER
        // stays false once ANLIVER_CHECKED is set.
        Map<String, String> asked = server.awaitReceived("license", 5000);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), asked.get("package"));
        waitFor(() -> PrefsStore.getBoolean(Constant.ANLIVER_CHECKED));
        assertFalse(PrefsStore.getBoolean(Constant.ANLIVER));
        assertFalse(activity.termsDialog.isShowing());
        // A refused licence must not go on to the terms dialog or an FCM token upload.
        assertTrue(server.received("fcm-token").isEmpty());
    }

    @Test
    public void grantingNotificationsOnAnUnlicensedLaunchAsksForNoLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        waitFor(() -> PrefsStore.getBoolean(Constant.ANLIVER_CHECKED));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting notifications while unlicensed starts no location request, so the notification
        // request stays the last one, and no started activity is MainActivity.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent started without a component is compared as null rather than read.
            assertNotEquals(MainActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void licensedStartFetchesTheSettingsAndShowsTheTerms() {
        licensed(false);
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        // Waits until both settings are stored, since they are fetched by separate calls.
        waitFor(() -> !PrefsStore.getString(Constant.INTENT_DOMAINS).isEmpty() && !PrefsStore.getString("storeColor").isEmpty());
        assertEquals("#E53935", PrefsStore.getString("storeColor"));
        assertEquals("[wa.me, play.google.com]", PrefsStore.getString(Constant.INTENT_DOMAINS));
        assertTrue(activity.termsDialog.isShowing());
    }

    @Test
    public void failedSettingsStoreNoDomains() {
        licensed(false);
        // When the settings call fails, the domains are stored as "[]" and storeColor stays empty.
        server.failSettings(true);
        Robolectric.setupActivity(SplashScreenActivity.class);
        waitFor(() -> !PrefsStore.getString(Constant.INTENT_DOMAINS).isEmpty());
        assertEquals("[]", PrefsStore.getString(Constant.INTENT_DOMAINS));
        assertEquals("", PrefsStore.getString("storeColor"));
    }

    @Test
    public void acceptingTheTermsSavesThemAndAsksForLocation() {
        licensed(false);
        gps();
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        // Accepting saves the terms flag and, with GPS on, goes on to ask for fine location.
        activity.termsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsStore.getBoolean(Constant.TERMS_AND_CONDITION_AGREED));
        assertFalse(activity.isFinishing());
        assertEquals(Constant.REQUEST_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void decliningTheTermsClosesTheSplash() {
        licensed(false);
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        // Declining leaves the flag false and finishes the splash.
        activity.termsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsStore.getBoolean(Constant.TERMS_AND_CONDITION_AGREED));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licensedAcceptedAndPermittedOpensMain() {
        licensed(true);
        grantLocation();
        // With licence, terms, location and GPS all in place, the splash goes straight to
        // MainActivity and finishes.
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkedButUnlicensedOnlyToasts() {
        // Checked but not licensed: only a toast, no next screen and no new licence request.
        prefs(Constant.ANLIVER_CHECKED, true);
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals("Please try to install Licensed App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.received("license").isEmpty());
    }

    @Test
    public void permissionResults() {
        licensed(true);
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        String[] both = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

        // Fine granted: the background explanation comes first.
        activity.onRequestPermissionsResult(Constant.REQUEST_FINE_LOCATION, both, new int[]{granted});
        assertTrue(activity.backgroundLocationDialog.isShowing());
        // Fine and background both denied: asked again once, then sent to Settings.
        activity.onRequestPermissionsResult(Constant.REQUEST_FINE_BACKGROUND_LOCATION, both, new int[]{denied, denied});
        assertEquals(1, SplashScreenActivity.deniedPermissionCount);
        // The second double denial raises the count to 2, the point where the user is sent to
        // Settings instead of being asked again.
        activity.onRequestPermissionsResult(Constant.REQUEST_FINE_BACKGROUND_LOCATION, both, new int[]{denied, denied});
        assertEquals(2, SplashScreenActivity.deniedPermissionCount);
        // Background granted: on to the main screen.
        activity.onRequestPermissionsResult(Constant.REQUEST_ACCESS_BACKGROUND_LOCATION, both, new int[]{granted});
        // Granting background location dismisses its dialog and starts MainActivity.
        assertFalse(activity.backgroundLocationDialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryingCallbackSendsAFailedCallAgainThreeTimes() {
        AtomicInteger failures = new AtomicInteger();
        // Port 1 on the loopback address is expected to refuse the connection, so every attempt
        // fails.
        ApiService api = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        api.getSetting("storeColor").enqueue(new RetryingCallback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                failures.incrementAndGet();
                // Calling super lets RetryingCallback enqueue the call again until it runs out of
                // retries.
                super.onFailure(call, t);
            }
        });
        waitFor(() -> failures.get() == 1 + RetryingCallback.MAX_RETRIES);
        // Waiting 300 ms more after the expected count shows that no further retry follows the
        // last failure.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1 + RetryingCallback.MAX_RETRIES, failures.get());
    }
}
