package app.core;

import android.os.Bundle;

// Stand-in for the measurement client's result receiver: gets one Bundle answer (null when cancelled).
public interface BundleReceiver {
    void onResult(Bundle result);
}
