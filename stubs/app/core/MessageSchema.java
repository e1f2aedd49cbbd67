package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the protobuf-lite runtime's message schema, over the field map every stand-in
 * message keeps: merge copies the set fields (lists are appended), makeImmutable freezes the map and
 * its lists. The stand-in messages declare no required fields, so every message is initialised.
 */
public final class MessageSchema {
    public boolean isInitialized(GeneratedMessage<?, ?> message) {
        return true;
    }

    public void merge(GeneratedMessage<?, ?> target, GeneratedMessage<?, ?> source) {
        for (Map.Entry<String, Object> field : source.fields.entrySet()) {
            if (field.getValue() instanceof List) {
                target.mutableList(field.getKey()).addAll((List<?>) field.getValue());
            } else {
                target.fields.put(field.getKey(), field.getValue());
            }
        }
    }

    public void makeImmutable(GeneratedMessage<?, ?> message) {
        Map<String, Object> frozen = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : message.fields.entrySet()) {
            Object value = field.getValue();
            frozen.put(field.getKey(), value instanceof List
                    ? Collections.unmodifiableList(new ArrayList<>((List<?>) value)) : value);
        }
        // After this, any set or clear throws; the runtime rejects only changes to a frozen
        // message's repeated fields.
        message.fields = Collections.unmodifiableMap(frozen);
    }

    // No wire format is written by the stand-in messages, so only an empty input can be read.
    public void mergeFrom(GeneratedMessage<?, ?> message, byte[] bytes, int offset, int length,
                          RegistryContext context) throws IOException {
        if (offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        if (length != 0) {
            throw new InvalidMessageException("The stand-in schema cannot read wire-format fields.");
        }
    }
}
