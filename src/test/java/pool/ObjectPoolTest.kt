/*
 * Checks two pools. `SynchronizedObjectPool` hands back the last released item first and refuses
 * releases beyond its size. `ObjectPool` rejects size zero and a second release of one item.
 */
package pool

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ObjectPoolTest {
    @Test
    fun handsOutTheLastReleasedFirstAndKeepsNoMoreThanItsSize() {
        val pool = SynchronizedObjectPool<StringBuilder>(2)
        val a = StringBuilder("a")
        val b = StringBuilder("b")
        assertNull(pool.acquire())
        assertTrue(pool.release(a))
        assertTrue(pool.release(b))
        // Size 2 is already filled by a and b, so the third release returns false and c is not
        // kept.
        assertFalse(pool.release(StringBuilder("c")))
        assertSame(b, pool.acquire())
        assertSame(a, pool.acquire())
        assertNull(pool.acquire())
    }

    @Test
    fun refusesSizeZeroAndADoubleRelease() {
        // Size zero throws at construction, before any item can be released.
        assertThrows(IllegalArgumentException::class.java) { ObjectPool<Any>(0) }
        val pool = ObjectPool<Any>(3)
        val item = Any()
        pool.release(item)
        assertThrows(IllegalStateException::class.java) { pool.release(item) }
    }
}
