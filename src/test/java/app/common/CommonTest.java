/*
 * Checks that Pair equality and hashing follow both parts, null included, and never match another
 * type, and that a pool of capacity one hands back the single released item once.
 */
package app.common;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void pairsWithEqualPartsAreEqualAndHashAlike() {
        assertEquals(new Pair<>("a", null), new Pair<>("a", null));
        assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        assertNotEquals(new Pair<>("a", 1), "a");
    }

    @Test
    public void synchronizedPoolGivesBackWhatWasReleased() {
        SynchronizedPool<Object> pool = new SynchronizedPool<>(1);
        Object item = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(item));
        // The pool already holds one item, so a second release is refused.
        assertFalse(pool.release(new Object()));
        assertSame(item, pool.acquire());
        assertNull(pool.acquire());
    }
}
