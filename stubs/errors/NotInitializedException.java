package errors;

// Stand-in for the protobuf-lite runtime's UninitializedMessageException: a build found required
// fields missing.
public class NotInitializedException extends RuntimeException {
    public NotInitializedException(int missingFields) {
        super("Message missing required fields (" + missingFields + ")");
    }
}
