/*
 * Robolectric tests that drive a liveness module's screen through a KycFlow against a stub API
 * server with two canned paths, plus two helpers used around it. The first two tests read what the
 * flow records under the module id "live": its status, the API's reply and its error code. They
 * also read what the screen shows: its status text, its last animation, its tilt flag and its
 * countdown start time. The last two tests check, on their own, how a tracked analytics event
 * merges its property maps and how the logger writes lines to a file in its folder. Each test
 * builds its own flow, and the shared server is stopped after each one.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import co.belrabex.hyperkyc.KycFlow
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperlogger.utils.appendLog
import co.belrabex.hyperlogger.utils.getAllFilesFromFolder
import co.belrabex.hypersnapsdk.analytics.rudderstack.HVApolloManager
import co.belrabex.hypersnapsdk.objects.HVError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextureTrackerTest {
    private val api = KycFlow.apiServer("""{"/live": {"live": "yes"}, "/notLive": {"live": "no"}}""")

    @After
    fun stop() = api.stop()

    /** A liveness module's screen, started from the flow; its capture goes to the API's [path]. */
    private fun liveness(path: String?) = KycFlow(listOf(WorkflowModule("live", "liveness", Properties(text = "Hold still", url = path?.let { api.url() + it }))))

    @Test
    fun captureIsSentAndEndsTheScreenLiveOrAfterTheFailureAnimation() {
        // The capture only starts on a click of the secondary button. `until` then waits for the
        // flow's result, so the details read below are final.
        val live = liveness("/live")
        val fragment = live.screen as TextureFragment
        assertTrue(fragment.preview.previewShown)
        live.click(R.id.btnSecondary)
        live.until { live.result != null }
        // For "/live" the module records status "captured", and apiResult holds the server's reply
        // body as a string.
        val details = live.details("live") as Map<*, *>
        assertEquals(listOf("captured", """{"live":"yes"}"""), listOf(details["status"], details["apiResult"]))
        // Exactly one request reaches the server. Its JSON body has exactly these four keys; they
        // are sorted so the key order in the JSON does not matter.
        val sent = JSONObject(api.requests().single().bodyText())
        assertEquals(listOf("device", "image", "requestId", "video"), sent.keys().asSequence().sorted().toList())

        // A second flow against "/notLive": the server says not live, so the screen plays the
        // failure animation before the flow ends.
        val refused = liveness("/notLive")
        val failed = refused.screen as TextureFragment
        refused.click(R.id.btnSecondary)
        refused.until { refused.result != null }
        assertEquals(TexturePresenter.FAILURE_ANIMATION, failed.lastPlayedAnimation)
        // The failure text is two lines, a heading and the reason, joined by a newline.
        assertEquals("Verification failed\nFace is not live", failed.status.text.toString())
        assertEquals(HVError.FACE_NOT_DETECTED, (refused.details("live") as Map<*, *>)["errorCode"])
    }

    @Test
    fun countdownResetsTheTimerAndTiltAndLowStorageReachTheScreen() {
        // A shadow accelerometer is registered with the shadow SensorManager so that a listener on
        // the accelerometer can receive the events that `gravity` sends.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(accelerometer)
        fun gravity(x: Float, y: Float, z: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, z)).build())
        // A null path gives the module no url, so this flow sends nothing to the server.
        val flow = liveness(null)
        val fragment = flow.screen as TextureFragment
        val before = fragment.mPresenter.timerStartedAt
        // Running the main looper 1000 ms past the capture window lets the countdown run out. The
        // presenter then restarts its timer, so timerStartedAt moves forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TextureFragment.CAPTURE_WINDOW_MILLIS + 1000))
        assertTrue(fragment.mPresenter.timerStartedAt > before)

        // Gravity split evenly between y and z (6.9 each, about 9.8 in all) means the phone leans
        // back by about 45 degrees. The screen then flags the tilt and shows the upright hint.
        gravity(0f, 6.9f, 6.9f)
        assertTrue(fragment.phoneTilted)
        assertEquals("Hold your phone upright", fragment.status.text.toString())
        // Here gravity lies mostly along y (9.6 of it), which counts as upright and clears the
        // flag.
        gravity(-1.7f, 9.6f, 0.8f)
        assertFalse(fragment.phoneTilted)
        // The listener is called directly. After the looper runs, the module ends with LOW_STORAGE
        // and the fragment's result callback is cleared.
        fragment.phoneListener.invoke()
        flow.idle()
        assertEquals(HVError.LOW_STORAGE, (flow.details("live") as Map<*, *>)["errorCode"])
        assertNull(fragment.resultCallback)
    }

    @Test
    fun fetchedPropertiesJoinTheTrackedEvent() {
        val manager = HVApolloManager()
        // The first map's "step" ("selfie") wins over the second's ("other"). "session" comes from
        // the second map, "type" is added from the last argument, and the fetched map passed to
        // accept is merged in. The event is tracked under the name "captured".
        ApiResultCallback(manager, hashMapOf("step" to "selfie"), hashMapOf("session" to "s1", "step" to "other"), "captured", "liveness")
            .accept(mapOf("remote" to true))
        assertEquals("captured", manager.events.single().key)
        assertEquals(mapOf("remote" to true, "session" to "s1", "step" to "selfie", "type" to "liveness"), manager.events.single().value)
    }

    @Test
    fun loggerAppendsToItsFileAndListsTheFolder() {
        // The folder is emptied first so that files left by an earlier run cannot break the
        // single() below.
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "logs-test").apply { deleteRecursively() }
        val logger = HyperLogger.getInstance()
        logger.logFolder = folder
        logger.log(HyperLogger.Level.DEBUG, "first")
        logger.log(HyperLogger.Level.ERROR, "second")
        // Both calls go to one file, and each line ends with "LEVEL: message" in the order of the
        // calls.
        val file = logger.getLogFiles().single()
        val lines = file.readLines()
        assertTrue(lines[0].endsWith("DEBUG: first") && lines[1].endsWith("ERROR: second"))
        // appendLog puts the text on a new line after the existing content.
        file.appendLog("tail")
        assertTrue(file.readText().endsWith("second\ntail"))
        // Called on a file rather than a folder, getAllFilesFromFolder yields an empty list.
        assertEquals(emptyList<File>(), file.getAllFilesFromFolder())
    }
}
