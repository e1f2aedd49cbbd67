package datatransport;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

// Stand-in for the transport runtime's Uploader, whose fields its library keeps private:
// clientHealthMetricsStore is the store whose counts it resets.
public final class Uploader {
    public final ClientHealthMetricsStore clientHealthMetricsStore;

    public Uploader(ClientHealthMetricsStore clientHealthMetricsStore) {
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }
}
