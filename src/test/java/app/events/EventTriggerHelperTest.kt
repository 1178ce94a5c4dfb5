/*
 * Checks EventTriggerHelper's two roles, encoding an event message to bytes and handling a failed
 * trigger registration, and checks StoryViewWriter's parameter text.
 */
package app.events

import androidx.media3.extractor.metadata.emsg.EventMessage
import com.google.android.gms.measurement.internal.MeasurementFrontend
import com.google.android.gms.measurement.internal.MeasurementHost
import com.google.android.gms.measurement.internal.zzog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTriggerHelperTest {
    /**
     * The expected layout is the scheme id and the value, each followed by a zero byte, then
     * duration 1 and id 2 as 8-byte big-endian longs, then the message data.
     */
    @Test
    fun encodesAnEventMessage() {
        val bytes = EventTriggerHelper(0).serializeEvent(EventMessage("urn:a", "v", 1L, 2L, byteArrayOf(9, 8)))
        val expected = "urn:a".toByteArray() + byteArrayOf(0) + "v".toByteArray() + byteArrayOf(0) +
            byteArrayOf(0, 0, 0, 0, 0, 0, 0, 1) + byteArrayOf(0, 0, 0, 0, 0, 0, 0, 2) + byteArrayOf(9, 8)
        assertArrayEquals(expected, bytes)
    }

    /**
     * A timeout leaves v at 2, clears s and puts the zzog in W(). Starting from v at 16, a further
     * timeout gives 1. A SecurityException instead stores the zzog's 100 under its 7 in A().K().
     */
    @Test
    fun backsOffFailedTriggerRegistrationsAndRecordsDroppedOnes() {
        val frontend = MeasurementFrontend(MeasurementHost(RuntimeEnvironment.getApplication()))
        val uri = zzog("https://trigger.test/a", 100L, 7)
        val callback = EventTriggerHelper(frontend, uri)
        frontend.s = true
        callback.onFailure(RuntimeException("timeout"))
        assertEquals(2, frontend.v)
        assertFalse(frontend.s)
        assertEquals(listOf(uri), frontend.W().toList())

        frontend.v = 16
        callback.onFailure(RuntimeException("timeout"))
        assertEquals(1, frontend.v)

        callback.onFailure(SecurityException("not allowed"))
        assertEquals(100L, frontend.A().K().get(7))
    }

    /**
     * Argument order differs by method: value then name for value and int params, name then value
     * for floats. The text keeps insertion order and prints an int array by its elements.
     */
    @Test
    fun printsItsParametersInOrder() {
        val helper = StoryViewWriter("Frame")
        helper.addValueParam("x", "name")
        helper.addIntParam(3, "count")
        helper.addFloatParam("ratio", 1.5f)
        helper.addValueParam(intArrayOf(1, 2), "ids")
        assertEquals("Frame{name=x, count=3, ratio=1.5, ids=[1, 2]}", helper.toString())
    }
}
