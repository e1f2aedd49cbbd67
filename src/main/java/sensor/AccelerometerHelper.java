/*
 * Asks the system for its default accelerometer and, only when one exists, subscribes the given
 * activity to its readings at the normal delay rate; on a device without one, nothing is
 * registered.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.app.food_magic_delivery.ui.Activity.MainActivity;

/**
 * Registers MainActivity as the listener of the accelerometer, where the device has one.
 */
public class AccelerometerHelper {
    public AccelerometerHelper(MainActivity activity) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(activity, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
}
