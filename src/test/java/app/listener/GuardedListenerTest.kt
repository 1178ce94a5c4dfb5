package app.listener

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import pool.Consumer

class GuardedListenerTest {
    @Test
    fun forwardsToItsConsumerAndFailsWithoutOne() {
        val listener = GuardedListener<String>()
        assertThrows(NullPointerException::class.java) { listener.accept("a") }
        val seen = ArrayList<String>()
        listener.delegate = Consumer { seen.add(it) }
        listener.accept("b")
        assertEquals(listOf("b"), seen)
    }
}
