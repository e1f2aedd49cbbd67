/*
 * Task with two forms, chosen by constructor. The Activity form sets kind 1 and reports the
 * current screen, wrapping the activity with ObjectWrapper and passing the inherited timestamp.
 * The Bundle form sets kind 0 and clears the conditional user property named by origin and name
 * with that Bundle. Either form throws NullPointerException when run if the client has no service.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class ScreenTask extends ClientTask {
    public final int kind;
    public final MeasurementClient client;
    public final Object payload;
    public final String origin;
    public final String name;

    public ScreenTask(MeasurementClient client, Activity activity, String origin, String name) {
        super(client, true);
        this.kind = 1;
        this.client = client;
        this.payload = activity;
        this.origin = origin;
        this.name = name;
    }

    @Override
    public final void run() {
        // kind is fixed by the constructor, so each instance always takes the same branch.
        switch (this.kind) {
            case 0:
                MeasurementService service = this.client.service;
                Objects.requireNonNull(service, "null reference");
                service.clearConditionalUserProperty(this.origin, this.name, (Bundle) this.payload);
                return;
            default:
                MeasurementService service2 = this.client.service;
                Objects.requireNonNull(service2, "null reference");
                Activity activity = (Activity) this.payload;
                service2.setCurrentScreen(ObjectWrapper.wrap(activity), this.origin, this.name, timestamp);
                return;
        }
    }

    public ScreenTask(MeasurementClient client, String origin, String name, Bundle bundle) {
        super(client, true);
        this.kind = 0;
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.payload = bundle;
    }
}
