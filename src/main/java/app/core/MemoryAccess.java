/*
 * Refers to the platform-internal libcore.io.Memory class. memoryClass returns that class, and
 * SIZE is fixed at 0.
 */
package app.core;

import libcore.io.Memory;

public final class MemoryAccess {
    public static final int SIZE;

    static {
        SIZE = 0;
        Class<Memory> memoryType = Memory.class;
    }

    public static Class<?> memoryClass() {
        return Memory.class;
    }
}
