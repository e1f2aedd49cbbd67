/*
 * Map-field helpers over ByteArrayMap. mergeMaps adds the second map's entries to the first. When
 * the first map is frozen, it is copied first, so a frozen map such as ByteArrayMap.EMPTY is never
 * written.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class MapMergeSchema {
    public static final int getSerializedSize(int fieldNumber, Object map, Object entryInfo) {
        ByteArrayMap byteArrayMap = (ByteArrayMap) map;
        MapEntryInfo info = (MapEntryInfo) entryInfo;
        // An empty map returns 0.
        if (byteArrayMap.isEmpty()) {
            return 0;
        }
        Iterator it = byteArrayMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getKey();
            entry.getValue();
            throw null;
        }
        return 0;
    }

    public static final Object mergeMaps(Object first, Object second) {
        ByteArrayMap target = (ByteArrayMap) first;
        ByteArrayMap source = (ByteArrayMap) second;
        // An empty source returns first untouched, even when first is frozen.
        if (!source.isEmpty()) {
            if (!target.mutable) {
                // A frozen, empty target is replaced by a fresh map. A frozen target that has
                // entries is copied into a new mutable map before source is added.
                if (target.isEmpty()) {
                    target = new ByteArrayMap();
                } else {
                    target = new ByteArrayMap(target);
                }
            }
            target.ensureMutable();
            if (!source.isEmpty()) {
                // Source values replace target values for keys that both maps hold.
                target.putAll(source);
            }
        }
        return target;
    }
}
