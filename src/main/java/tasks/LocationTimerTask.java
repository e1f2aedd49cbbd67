package tasks;

import com.app.food_magic_delivery.Service.Service;
import com.app.food_magic_delivery.util.Constant;

import java.util.TimerTask;

import app.socket.SocketSession;
import app.startup.PrefsStore;

/**
 * The one-second tick of socket mode's Service: while logged in and once a fix has arrived, sends
 * the current position for the stored user over the socket session.
 */
public class LocationTimerTask extends TimerTask {
    public final Service service;

    public LocationTimerTask(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        new PrefsStore<>(service);
        if (!PrefsStore.getBoolean(Constant.LOGGED_IN) || (Constant.latitude == 0 && Constant.longitude == 0)) {
            return;
        }
        SocketSession.sendLocation(service, PrefsStore.getString(Constant.UserId), Constant.latitude, Constant.longitude);
    }
}
