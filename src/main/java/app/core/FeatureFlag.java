/*
 * A single boolean switch; each implementation decides where isEnabled reads its value.
 */
package app.core;

public interface FeatureFlag {
    boolean isEnabled();
}
