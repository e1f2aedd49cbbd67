/*
 * Declares five of the measurement service's calls; the real interface has many more.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

// Stand-in for the measurement service interface the client tasks call.
public interface MeasurementService {
    void setConditionalUserProperty(Bundle property, long timestamp);

    void endAdUnitExposure(String adUnitId, long elapsedTime);

    void getConditionalUserProperties(String origin, String name, BundleReceiver callback);

    void clearConditionalUserProperty(String origin, String name, Bundle extras);

    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp);
}
