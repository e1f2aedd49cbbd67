package app.core;

/**
 * Verifier that accepts values mapping to a nonzero result.
 */
public final class NotificationChecker implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new NotificationChecker();

    @Override
    public final boolean isEnabled(int value) {
        return android.support.v4.media.a_2.f(value) != 0;
    }
}
