package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Stand-in for the protobuf-lite runtime's Internal: the charset of string fields.
public final class ProtoInternal {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
