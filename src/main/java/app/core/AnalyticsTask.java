/*
 * Runs one of two measurement-service calls on behalf of a MeasurementClient, chosen by kind. Kind
 * 0 casts the payload to a Bundle and sets a conditional user property with the inherited
 * timestamp. Any other kind casts it to a String and ends an ad unit exposure with the inherited
 * elapsedTime.
 */
package app.core;

import android.os.Bundle;

import java.util.Objects;

public final class AnalyticsTask extends ClientTask {
    public final int kind;
    public final MeasurementClient client;
    public final Object payload;

    public AnalyticsTask(MeasurementClient client, Object payload, int kind) {
        super(client, true);
        this.kind = kind;
        this.client = client;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementService service = client.service;
                // Throws NullPointerException if the client has no service yet; the same check
                // guards the other branch.
                Objects.requireNonNull(service, "null reference");
                service.setConditionalUserProperty((Bundle) this.payload, timestamp);
                return;
            // Every kind other than 0 comes here, so kinds 1 and 7 both end an exposure.
            default:
                MeasurementService service2 = client.service;
                Objects.requireNonNull(service2, "null reference");
                service2.endAdUnitExposure((String) this.payload, elapsedTime);
                return;
        }
    }
}
