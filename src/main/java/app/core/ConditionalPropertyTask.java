/*
 * Task that asks the client's MeasurementService for the conditional user properties matching
 * origin and name, with callback as the receiver. run throws NullPointerException if the client
 * has no service. When the task is cancelled instead, the callback receives onResult(null).
 */
package app.core;

import java.util.Objects;

public final class ConditionalPropertyTask extends ClientTask {
    public final MeasurementClient client;
    public final String origin;
    public final String name;
    public final BundleReceiver callback;

    @Override
    public final void run() {
        MeasurementService service = this.client.service;
        Objects.requireNonNull(service, "null reference");
        service.getConditionalUserProperties(this.origin, this.name, this.callback);
    }

    public ConditionalPropertyTask(MeasurementClient client, String origin, String name, BundleReceiver callback) {
        super(client, true);
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        this.callback.onResult(null);
    }
}
