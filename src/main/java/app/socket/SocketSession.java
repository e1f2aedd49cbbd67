package app.socket;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.food_magic_delivery.R;
import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.media.TonePlayer;
import app.startup.PrefsStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Socket mode's connection to the store, at the stored store URL (ANLIVER_BASE_URL) + "socket".
 * It identifies the user ("join") as soon as the socket is made, before anything else it sends; a
 * "new_order" event plays the alert tone through TonePlayer and sets MainActivity.tonePlaying, a
 * "stop_playing" event stops and releases it and closes the tone dialog. One session at a time:
 * connecting again replaces it.
 */
public final class SocketSession extends WebSocketListener {
    /**
     * One client for every session, so reconnecting reuses the same connection pool and threads.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public static SocketSession session;

    public final Context context;
    public final String userId;
    public final WebSocket socket;
    /**
     * Set when the socket closes, fails or is replaced, so that sendLocation opens a new session.
     * It is volatile because OkHttp sets it from its own threads.
     */
    public volatile boolean closed;

    public SocketSession(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        // Opens the preferences store so the static read below has a store.
        new PrefsStore<>(context);
        String url = PrefsStore.getString(Constant.ANLIVER_BASE_URL) + "socket";
        this.socket = client.newWebSocket(new Request.Builder().url(url).build(), this);
        // newWebSocket returns before the socket opens. OkHttp queues this join and sends it first
        // once connected.
        send("join");
    }

    public static synchronized void connect(Context context, String userId) {
        if (session != null) {
            // Marked closed before closing, so that nothing treats the replaced session as live.
            session.closed = true;
            session.socket.close(1000, null);
        }
        // Uses the application context, so the session outlives the screen that connected it.
        session = new SocketSession(context.getApplicationContext(), userId);
    }

    /**
     * Sends a position for the user, connecting first when no session is open for that user.
     */
    public static synchronized void sendLocation(Context context, String userId, double latitude, double longitude) {
        // A different user needs a new join, so a mismatch reconnects instead of reusing the
        // session.
        if (session == null || session.closed || !session.userId.equals(userId)) {
            connect(context, userId);
        }
        // Sent as {"event":"location","user_id":…,"latitude":…,"longitude":…}, in that order.
        session.send("location", "latitude", latitude, "longitude", longitude);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            // Text without an "event" string goes to the catch and is logged, not thrown. Other
            // event names are ignored.
            String name = new JSONObject(text).getString("event");
            if (name.equals("new_order")) {
                // OkHttp calls back on its own thread, so the player and dialog are driven from
                // the main thread.
                new Handler(Looper.getMainLooper()).post(this::playTone);
            } else if (name.equals("stop_playing")) {
                new Handler(Looper.getMainLooper()).post(SocketSession::stopTone);
            }
        } catch (JSONException e) {
            Log.e("SocketSession", "Unreadable event: " + text);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with a normal close (1000).
        closed = true;
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        closed = true;
        Log.e("SocketSession", "Socket failed: " + t.getMessage());
    }

    public void playTone() {
        if (TonePlayer.player != null) {
            // A second new_order while a tone plays releases the first player instead of running
            // two at once.
            TonePlayer.player.release();
        }
        TonePlayer.player = MediaPlayer.create(context, R.raw.alert_notification);
        TonePlayer.player.start();
        MainActivity.tonePlaying = true;
    }

    public static void stopTone() {
        if (TonePlayer.player != null) {
            TonePlayer.player.release();
            TonePlayer.player = null;
        }
        MainActivity.tonePlaying = false;
        if (MainActivity.socketToneDialog != null && MainActivity.socketToneDialog.isShowing()) {
            MainActivity.socketToneDialog.dismiss();
        }
    }

    /**
     * Sends an event for the user with the given name/value pairs, as one JSON object.
     */
    public void send(String event, Object... pairs) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("event", event);
        message.put("user_id", userId);
        // pairs must alternate String key and value. An odd count throws on the last key, and a
        // key named "event" or "user_id" overwrites that entry.
        for (int i = 0; i < pairs.length; i += 2) {
            message.put((String) pairs[i], pairs[i + 1]);
        }
        socket.send(new JSONObject(message).toString());
    }
}
