package app.startup;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.app.food_magic_delivery.Service.Service;

/**
 * Starts socket mode's background Service as a foreground service.
 */
public class ServiceStarter {
    public void start(Context context) {
        // A service started this way must call startForeground promptly, or the system stops it.
        ContextCompat.startForegroundService(context, new Intent(context, Service.class));
    }
}
