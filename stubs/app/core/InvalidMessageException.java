/*
 * The truncation message here is shorter than the protobuf runtime's own.
 */
package app.core;

import java.io.IOException;

// Stand-in for the protobuf-lite runtime's InvalidProtocolBufferException.
public class InvalidMessageException extends IOException {
    public InvalidMessageException(String message) {
        super(message);
    }

    public static InvalidMessageException truncated() {
        return new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly.");
    }
}
