/*
 * A LinkedHashMap with a mutable switch: once it is false, put, putAll, clear and remove throw
 * UnsupportedOperationException. Puts reject null keys and values. equals and hashCode compare
 * byte[] values by content instead of by identity, so two maps holding equal arrays match.
 * MapMergeSchema uses it as map storage, and EMPTY is one shared frozen instance.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ByteArrayMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Shared empty map, frozen in the static block; callers copy it before adding entries, as
     * mergeMaps does.
     */
    public static final ByteArrayMap EMPTY;
    /**
     * Checked by every mutator here; both constructors set it to true.
     */
    public boolean mutable;

    static {
        ByteArrayMap byteArrayMap = new ByteArrayMap();
        EMPTY = byteArrayMap;
        byteArrayMap.mutable = false;
    }

    @Override
    public final V put(K key, V value) {
        ensureMutable();
        Charset charset = ProtoInternal.CHARSET;
        // A null key or value throws NullPointerException before anything is inserted.
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        return super.put(key, value);
    }

    public ByteArrayMap() {
        this.mutable = true;
    }

    public ByteArrayMap(Map<K, V> map) {
        super(map);
        this.mutable = true;
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map hands out Collections.emptySet() instead of a view of this map.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Every entry is checked before any is inserted, so a null partway through leaves this map
        // unchanged.
        for (K key : map.keySet()) {
            Charset charset = ProtoInternal.CHARSET;
            Objects.requireNonNull(key);
            Objects.requireNonNull(map.get(key));
        }
        super.putAll(map);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Map)) {
            return false;
        }
        Map map = (Map) other;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry<K, V> entry : entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object otherValue = map.get(entry.getKey());
            // Two arrays are compared element by element. An array against a non-array falls
            // through to equals, which for arrays is identity.
            if ((value instanceof byte[]) && (otherValue instanceof byte[])) {
                if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                    return false;
                }
            } else if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each entry adds key-hash XOR value-hash to a sum, so iteration order does not affect the
        // result.
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashObject(entry.getKey());
            i += hashObject(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    // Byte arrays are hashed by content, never 0 for a hashed array.
    public static int hashObject(Object value) {
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            Charset charset = ProtoInternal.CHARSET;
            int length = bytes.length;
            // The hash is seeded with the length. For {1, 2}, i starts at 2, then becomes 2*31+1 =
            // 63, then 63*31+2 = 1955.
            int i = length;
            for (int index = 0; index < length; index++) {
                i = (i * 31) + bytes[index];
            }
            if (i == 0) {
                i = 1;
            }
            return i;
        } else if (!(value instanceof ProtoEnum)) {
            return value.hashCode();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final V remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }
}
