/*
 * Runs the socket session against a local test server: a new_order event starts the alert tone and
 * its dialog, which either the dialog's button or a stop_playing event ends, and LocationTimerTask
 * opens the session on its first send, joining before each location message and joining again when
 * the stored user changes.
 */
package app.socket;

import static com.app.food_magic_delivery.TestSupport.alertTone;
import static com.app.food_magic_delivery.TestSupport.prefs;
import static com.app.food_magic_delivery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.app.food_magic_delivery.Service.Service;
import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.media.TonePlayer;
import standin.StandInServer;
import tasks.LocationTimerTask;

@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        alertTone();
        // The tone, session and coordinates are static, so each test starts with them cleared to
        // keep one test's state out of the next.
        TonePlayer.player = null;
        MainActivity.tonePlaying = false;
        SocketSession.session = null;
        Constant.latitude = 0;
        Constant.longitude = 0;
        // Points both base URLs at the test server, turns socket mode on and stores user 7, whose
        // id the join message must carry.
        prefs(Constant.ANLIVER_BASE_URL, server.url(), Constant.ANLIVER_BASE_URL_WITH_DELIVERY, server.url() + "delivery/",
                Constant.HAS_SOCKET, true, Constant.UserId, "7");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private JSONObject nextMessage() throws Exception {
        // Blocks up to five seconds for the next socket frame and parses it as JSON.
        return new JSONObject(server.awaitSocketMessage(5000));
    }

    private void connectAndPostANewOrder() throws Exception {
        SocketSession.connect(app, "7");
        assertTrue(server.awaitSocketOpen(5000));
        // The first frame after opening must be the join for user 7, before any event is pushed.
        JSONObject join = nextMessage();
        assertEquals("join", join.getString("event"));
        assertEquals("7", join.getString("user_id"));
        server.sendSocketEvent("{\"event\":\"new_order\"}");
        waitFor(() -> MainActivity.tonePlaying);
        assertTrue(TonePlayer.player.isPlaying());
    }

    @Test
    public void aNewOrderRingsUntilTheToneDialogsButtonStopsIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        connectAndPostANewOrder();
        // Two seconds of virtual time on the main looper let the dialog be shown after the tone
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> MainActivity.socketToneDialog.isShowing());
        MainActivity.socketToneDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.tonePlaying);
        assertFalse(MainActivity.socketToneDialog.isShowing());
    }

    @Test
    public void aStopEventStopsTheToneAndClosesItsDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        connectAndPostANewOrder();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> MainActivity.socketToneDialog.isShowing());
        server.sendSocketEvent("{\"event\":\"stop_playing\"}");
        waitFor(() -> !MainActivity.tonePlaying);
        assertNull(TonePlayer.player);
        assertFalse(MainActivity.socketToneDialog.isShowing());
    }

    @Test
    public void theTimerTickJoinsThenSendsThePositionOnlyWhileLoggedInWithAFix() throws Exception {
        prefs(Constant.LOGGED_IN, true);
        LocationTimerTask tick = new LocationTimerTask(Robolectric.buildService(Service.class).get());
        tick.run();
        // With the coordinates still at (0, 0) the tick returns early, so no session is created.
        assertNull(SocketSession.session);
        Constant.latitude = 12.5;
        Constant.longitude = 77.25;
        tick.run();
        // The first send opens the session, so a join precedes the location message.
        assertEquals("join", nextMessage().getString("event"));
        JSONObject message = nextMessage();
        assertEquals("location", message.getString("event"));
        assertEquals("7", message.getString("user_id"));
        assertEquals(12.5, message.getDouble("latitude"), 0);
        assertEquals(77.25, message.getDouble("longitude"), 0);

        prefs(Constant.LOGGED_IN, false, Constant.UserId, "");
        tick.run();
        // Logged out, the tick sends nothing within 300 ms.
        assertNull(server.awaitSocketMessage(300));
        prefs(Constant.LOGGED_IN, true, Constant.UserId, "8");
        tick.run();
        // A different stored user makes the session join again as user 8 before sending its
        // location.
        message = nextMessage();
        assertEquals("join", message.getString("event"));
        assertEquals("8", message.getString("user_id"));
        assertEquals("8", nextMessage().getString("user_id"));
    }
}
