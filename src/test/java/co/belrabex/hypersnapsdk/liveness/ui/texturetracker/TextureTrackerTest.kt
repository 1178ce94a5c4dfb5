package co.belrabex.hypersnapsdk.liveness.ui.texturetracker

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import co.belrabex.hyperkyc.ui.HKMainActivity
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperlogger.utils.appendLog
import co.belrabex.hyperlogger.utils.getAllFilesFromFolder
import co.belrabex.hypersnapsdk.analytics.rudderstack.HVApolloManager
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback
import co.belrabex.hypersnapsdk.objects.HVError
import co.belrabex.hypersnapsdk.objects.HVResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextureTrackerTest {
    private val results = mutableListOf<Pair<HVError?, HVResponse?>>()
    private val apiCalls = mutableListOf<Map<String, Any>>()
    private var apiAnswer: (APICompletionCallback) -> Unit = {}

    private fun screen(): TextureFragment {
        val fragment = TextureFragment()
        Robolectric.buildActivity(HKMainActivity::class.java).setup().get().show(fragment)
        fragment.resultCallback = APICompletionCallback { e, r -> results += e to r }
        fragment.mPresenter = TexturePresenter(fragment, { it.accept(hashMapOf("appVersion" to "1.2")) }) { _, _, _, _, data, cb ->
            apiCalls += data
            apiAnswer(cb)
        }
        return fragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun apiResultEndsTheScreenLiveOrAfterTheFailureAnimation() {
        val live = HVResponse(JSONObject("{\"live\":\"yes\"}"), "face.jpg")
        apiAnswer = { it.onResult(null, live) }
        screen().mPresenter.submit("face.jpg", "face.mp4", listOf("h"), "req-1")
        assertEquals(listOf(mapOf("appVersion" to "1.2")), apiCalls)
        assertEquals(listOf<Pair<HVError?, HVResponse?>>(null to live), results)

        results.clear()
        val refused = HVError(HVError.FACE_NOT_DETECTED, "No face")
        apiAnswer = { it.onResult(refused, null) }
        val fragment = screen()
        fragment.mPresenter.submit("face.jpg", "face.mp4", listOf("h"), "req-2")
        assertTrue(results.isEmpty())
        idle()
        assertEquals(TexturePresenter.FAILURE_ANIMATION, fragment.lastPlayedAnimation)
        assertEquals("Verification failed\nNo face", fragment.status.text.toString())
        assertSame(refused, results.single().first)
        fragment.finishWithResult(null, live)
        assertEquals(1, results.size)
    }

    @Test
    fun countdownResetsTheTimerAndTiltAndLowStorageReachTheScreen() {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(accelerometer)
        fun gravity(x: Float, y: Float, z: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, z)).build())
        val fragment = screen()
        val before = fragment.mPresenter.timerStartedAt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TextureFragment.CAPTURE_WINDOW_MILLIS + 1000))
        assertTrue(fragment.mPresenter.timerStartedAt > before)

        gravity(0f, 6.9f, 6.9f)
        assertTrue(fragment.phoneTilted)
        assertEquals("Hold your phone upright", fragment.status.text.toString())
        gravity(-1.7f, 9.6f, 0.8f)
        assertFalse(fragment.phoneTilted)
        fragment.phoneListener.invoke()
        assertEquals(HVError.LOW_STORAGE, results.single().first!!.errorCode)
        assertNull(fragment.resultCallback)
    }

    @Test
    fun fetchedPropertiesJoinTheTrackedEvent() {
        val manager = HVApolloManager()
        ApiResultCallback(manager, hashMapOf("step" to "selfie"), hashMapOf("session" to "s1", "step" to "other"), "captured", "liveness")
            .accept(mapOf("remote" to true))
        assertEquals("captured", manager.events.single().key)
        assertEquals(mapOf("remote" to true, "session" to "s1", "step" to "selfie", "type" to "liveness"), manager.events.single().value)
    }

    @Test
    fun loggerAppendsToItsFileAndListsTheFolder() {
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "logs-test").apply { deleteRecursively() }
        val logger = HyperLogger.getInstance()
        logger.logFolder = folder
        logger.log(HyperLogger.Level.DEBUG, "first")
        logger.log(HyperLogger.Level.ERROR, "second")
        val file = logger.getLogFiles().single()
        val lines = file.readLines()
        assertTrue(lines[0].endsWith("DEBUG: first") && lines[1].endsWith("ERROR: second"))
        file.appendLog("tail")
        assertTrue(file.readText().endsWith("second\ntail"))
        assertEquals(emptyList<File>(), file.getAllFilesFromFolder())
    }
}
