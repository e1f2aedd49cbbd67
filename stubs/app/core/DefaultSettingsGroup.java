package app.core;

// Stand-in for the measurement client's default settings group.
public final class DefaultSettingsGroup implements SettingsGroup {
}
