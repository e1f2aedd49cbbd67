package app.core;

// Stand-in for the protobuf-lite runtime's Internal.EnumVerifier: accepts the known numbers.
public interface ValueVerifier {
    boolean isEnabled(int value);
}
