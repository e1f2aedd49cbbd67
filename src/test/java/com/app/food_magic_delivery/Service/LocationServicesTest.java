/*
 * Checks the location side of the app against a local test server: MyLocationService goes
 * foreground on its start action, stores each fix in the shared coordinates for LocationUpdater to
 * post and stops on its stop action; GPS provider changes start the service or track the last GPS
 * state; and the socket Service asks for a restart when destroyed, which the restart receiver
 * turns into a scheduled JobService that starts Service again.
 */
package com.app.food_magic_delivery.Service;

import static com.app.food_magic_delivery.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.app.food_magic_delivery.restarter.JobService;
import com.app.food_magic_delivery.restarter.RestartServiceBroadcastReceiver;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.gms.location.LocationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.StandInServer;
import tasks.LocationUpdater;

@RunWith(RobolectricTestRunner.class)
public class LocationServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // Both the API base URL and the stored base URL point at the test server, the coordinates
        // start at the no-fix value (0, 0), and fine location permission is granted.
        Constant.BASE_URL = server.url();
        Constant.latitude = 0;
        Constant.longitude = 0;
        prefs(Constant.UserId, "7", Constant.ANLIVER_BASE_URL, server.url());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a GPS-provider fix with only latitude and longitude set.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationServiceSharesFixesWithTheStoreUntilStopped() throws Exception {
        // startCommand(0, 1) delivers the start action with start id 1; the stop below uses id 2.
        ServiceController<MyLocationService> controller = Robolectric.buildService(MyLocationService.class,
                new Intent(Constant.ACTION_START_LOCATION_SERVICE)).create().startCommand(0, 1);
        MyLocationService service = controller.get();
        assertEquals(Constant.LOCATION_SERVICE_ID, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Live Location Sharing", notification.extras.getString(Notification.EXTRA_TITLE));
        // Before any fix nothing is posted to the location endpoint within 300 ms.
        assertNull(server.awaitReceived("location", 300));

        // The callback copies the fix into the shared Constant coordinates that LocationUpdater
        // reads.
        service.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location(12.5, 77.25))));
        assertEquals(12.5, Constant.latitude, 0);
        assertEquals(77.25, Constant.longitude, 0);
        // Runs one update directly instead of waiting for the handler's ten-second loop; it also
        // reposts itself on that handler.
        new LocationUpdater(service).run();
        Map<String, String> sent = server.awaitReceived("location", 5000);
        assertEquals("7", sent.get("user_id"));
        // The server records the fields as strings, so 12.5 is compared as text.
        assertEquals("12.5", sent.get("latitude"));
        assertEquals("77.25", sent.get("longitude"));

        controller.withIntent(new Intent(Constant.ACTION_STOP_LOCATION_SERVICE)).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void providerChangesStartSharingOnAndAskForLocationOnceOff() {
        prefs(Constant.LOGGED_IN, true);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on and the user logged in, a provider change starts MyLocationService.
        new MyBroadcastReceivers().onReceive(app, changed);
        assertEquals(MyLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching GPS off and on again is tracked in the static lastGpsState.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new MyBroadcastReceivers().onReceive(app, changed);
        assertFalse(MyBroadcastReceivers.lastGpsState);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new MyBroadcastReceivers().onReceive(app, changed);
        assertTrue(MyBroadcastReceivers.lastGpsState);
    }

    @Test
    public void socketServiceGoesForegroundAndAsksForARestartWhenDestroyed() {
        ServiceController<Service> controller = Robolectric.buildService(Service.class).create();
        // The socket Service runs in the foreground under notification id 89.
        assertEquals(89, shadowOf(controller.get()).getLastForegroundNotificationId());
        controller.destroy();
        boolean restart = false;
        // Passes if any broadcast sent on destroy carries the restart action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            restart |= Constant.RESTART_INTENT.equals(intent.getAction());
        }
        assertTrue(restart);
    }

    @Test
    public void theRestartActionSchedulesTheJobWhichStartsTheServiceAgain() {
        JobService jobService = Robolectric.setupService(JobService.class);
        // Starting the job with no parameters launches Service.
        jobService.onStartJob(null);
        assertEquals(Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Setting the package keeps the broadcast inside the app, where the restart receiver picks
        // it up and schedules JobService.
        app.sendBroadcast(new Intent(Constant.RESTART_INTENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        assertEquals(JobService.class.getName(), jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
    }
}
