package app.core;

// Stand-in for the measurement client's default flag group: with no flag source both flags are off.
public final class DefaultFlagGroup implements FlagGroup {
    @Override
    public boolean isEnabledA() {
        return false;
    }

    @Override
    public boolean isEnabledB() {
        return false;
    }
}
