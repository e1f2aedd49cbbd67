package app.core;

// Stand-in for the measurement client: holds the service its tasks call, null until bound.
public final class MeasurementClient {
    public volatile MeasurementService service;

    public MeasurementClient(MeasurementService service) {
        this.service = service;
    }
}
