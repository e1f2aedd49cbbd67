/*
 * Shows that a ScopedProvider calls its delegate once and reuses the result, and rejects a
 * delegate that re-enters it and then returns another object.
 */
package app.di;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.junit.Test;

public class ScopedProviderTest {
    @Test
    public void buildsOnce() {
        AtomicInteger builds = new AtomicInteger();
        ScopedProvider<Object> scoped = new ScopedProvider<>(() -> {
            builds.incrementAndGet();
            return new Object();
        });
        assertSame(scoped.get(), scoped.get());
        assertEquals(1, builds.get());
    }

    @Test
    public void refusesRecursiveDifferentResult() {
        ScopedProvider<?>[] scoped = new ScopedProvider<?>[1];
        AtomicInteger depth = new AtomicInteger();
        Provider<Object> provider = () -> {
            // The first call re-enters the scoped provider, whose nested call yields one object;
            // the outer call then returns a second, different one, which triggers the circular
            // dependency error.
            if (depth.incrementAndGet() == 1) {
                scoped[0].get();
            }
            return new Object();
        };
        scoped[0] = new ScopedProvider<>(provider);
        IllegalStateException e = assertThrows(IllegalStateException.class, scoped[0]::get);
        assertTrue(e.getMessage().contains("circular dependency"));
    }
}
