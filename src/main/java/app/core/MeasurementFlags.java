/*
 * Exposes one boolean flag, default false, read on each isEnabled call. The flag factory is bound
 * to the measurement package's flag URI.
 */
package app.core;

public final class MeasurementFlags implements FeatureFlag {
    public static final Flag<Boolean> internalLimitsFlag;

    static {
        FlagFactory factory = new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"));
        internalLimitsFlag = factory.createBoolean("measurement.validation.internal_limits_internal_event_params", false);
        factory.createLong("measurement.id.validation.internal_limits_internal_event_params", 0L);
    }

    @Override
    public final boolean isEnabled() {
        return internalLimitsFlag.get().booleanValue();
    }
}
