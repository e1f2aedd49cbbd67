package analytics;

// Stand-in for the analytics connector receiver: listener is the listener its events are passed on
// to.
public final class AnalyticsConnectorReceiver {
    public final AnalyticsEventListener listener;

    public AnalyticsConnectorReceiver(AnalyticsEventListener listener) {
        this.listener = listener;
    }
}
