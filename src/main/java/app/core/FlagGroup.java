/*
 * Exposes two independent boolean flags, reached through FlagSupplier's group.
 */
package app.core;

public interface FlagGroup
{
    boolean isEnabledA();

    boolean isEnabledB();
}
