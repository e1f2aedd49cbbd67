/*
 * Holds a two-level map of strings, keyed first by an outer string and then by an inner one.
 */
package app.core;

import java.util.Map;

public final class ConfigMap {
    public final Map<String, Map<String, String>> values;

    public ConfigMap(Map<String, Map<String, String>> values) {
        this.values = values;
    }
}
