package share

import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SharePlusResultListenerTest {
    @Test
    fun deliversTheShareResultOnceForItsRequestCodeOnly() {
        val delivered = ArrayList<Any?>()
        val listener = SharePlusResultListener()
        listener.pendingResult = object : MethodChannel.Result {
            override fun success(result: Any?) { delivered.add(result) }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        assertFalse(listener.onActivityResult(1, 0, null))
        assertTrue(delivered.isEmpty())
        assertTrue(listener.onActivityResult(22643, 0, null))
        assertTrue(listener.onActivityResult(22643, 0, null))
        assertEquals(listOf<Any?>(""), delivered)
        assertNull(listener.pendingResult)
    }
}
