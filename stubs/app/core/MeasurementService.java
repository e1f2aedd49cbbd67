package app.core;

import android.app.Activity;
import android.os.Bundle;

import wrapper.ObjectWrapper;

// Stand-in for the measurement service interface the client tasks call.
public interface MeasurementService {
    void setConditionalUserProperty(Bundle property, long timestamp);

    void endAdUnitExposure(String adUnitId, long elapsedTime);

    void getConditionalUserProperties(String origin, String name, BundleReceiver callback);

    void clearConditionalUserProperty(String origin, String name, Bundle extras);

    void setCurrentScreen(ObjectWrapper<Activity> activity, String screenName, String screenClass, long timestamp);
}
