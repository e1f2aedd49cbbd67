/*
 * A single boolean switch, with the same shape as FeatureFlag's isEnabled.
 */
package app.core;

public interface FlagProvider {
    boolean isEnabled();
}
