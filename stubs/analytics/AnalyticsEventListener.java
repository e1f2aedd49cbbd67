package analytics;

import android.os.Bundle;

// Stand-in for the analytics connector's event listener: told of each event by name and params.
public interface AnalyticsEventListener {
    void onEvent(String name, Bundle params);
}
