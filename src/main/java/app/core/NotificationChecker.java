/*
 * Verifier that accepts a value whenever EnumLookup.positionOf maps it to anything other than 0.
 */
package app.core;

public final class NotificationChecker implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new NotificationChecker();

    @Override
    public final boolean isEnabled(int value) {
        return EnumLookup.positionOf(value) != 0;
    }
}
