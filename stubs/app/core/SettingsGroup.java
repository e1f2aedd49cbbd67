package app.core;

// Stand-in for a measurement client settings group; the files only hold it.
public interface SettingsGroup {
}
