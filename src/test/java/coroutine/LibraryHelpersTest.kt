/*
 * Robolectric tests for small helpers. They cover coroutine starters that run a suspend block
 * directly, a touch listener that dismisses a dialog outside its inset content, and a share result
 * listener keyed by a request code. They also cover key parsing and webview replies in
 * ConfigHelper, and consumer adapters for a listener and for a camera preview. Each test builds
 * its own objects. The preview test wires a real FlutterEngine's surface producer to a fake camera
 * request, and a Dart message handler catches the error the provider reports.
 */
package coroutine

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import app.config.ConfigHelper
import app.listener.GuardedListener
import com.google.crypto.tink.aead.AesCtrHmacAeadKey
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import com.google.crypto.tink.daead.AesSivKey
import com.google.crypto.tink.daead.AesSivParameters
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.AesCtrKey
import com.google.crypto.tink.proto.AesCtrParams
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.MessageLite
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dialog.OutsideTouchListener
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.camerax.InstanceManager
import io.flutter.plugins.camerax.PreviewSurfaceProvider
import io.flutter.plugins.camerax.PreviewHostApiImpl
import java.security.GeneralSecurityException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.SharePlusResultListener

@OptIn(InternalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    /**
     * Keeps every result it is resumed with, so a test can check that there was exactly one and
     * what it held.
     */
    private class Recorder(override val context: CoroutineContext) : Continuation<Any?> {
        val results = ArrayList<Result<Any?>>()
        override fun resumeWith(result: Result<Any?>) {
            results.add(result)
        }
    }

    /**
     * A bare coroutine with an empty parent context, a parent job set up and already active, used
     * as the scope that runBlock completes or cancels.
     */
    private class Scope : AbstractCoroutine<Any?>(EmptyCoroutineContext, true, true)

    @Suppress("UNCHECKED_CAST")
    private fun block(body: suspend Any?.() -> Any?) = body as Function2<Any?, Any?, Any?>

    @Test
    fun coroutineStartersRunTheBlockAndReturnOrReportItsResult() {
        val done = Recorder(EmptyCoroutineContext)
        /**
         * The block runs with "x" as its receiver, and its value "got x" is passed to `done` as a
         * success.
         */
        CoroutineLauncher.runAndResume({ "got $this" }, "x", done)
        assertEquals(listOf(Result.success<Any?>("got x")), done.results)
        /**
         * The context is a Job that is already cancelled. The block is never run, and the
         * continuation is resumed with a CancellationException.
         */
        val cancelled = Recorder(Job().apply { cancel() })
        var ran = false
        CoroutineLauncher.runAndResume({ ran = true }, null, cancelled)
        assertFalse(ran)
        assertTrue(cancelled.results.single().exceptionOrNull() is CancellationException)

        val scope = Scope()
        /**
         * A block that returns without suspending gives its value straight back, here "r" plus the
         * receiver 1, and completes the scope.
         */
        assertEquals("r1", CoroutineRunner.runBlock(scope, 1, block { "r$this" }))
        assertTrue(scope.isCompleted)
        /**
         * A block that suspends and is never resumed makes runBlock return COROUTINE_SUSPENDED.
         */
        assertSame(COROUTINE_SUSPENDED, CoroutineRunner.runBlock(Scope(), null, block { suspendCoroutine<Unit> { }; "late" }))
        val failed = Scope()
        /**
         * An exception thrown by the block comes straight out of runBlock and leaves the scope
         * cancelled.
         */
        assertThrows(IllegalStateException::class.java) {
            CoroutineRunner.runBlock(failed, null, block { throw IllegalStateException("boom") })
        }
        assertTrue(failed.isCancelled)
    }

    private fun touch(action: Int, x: Float, y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        // The event's down time and event time are both now, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0)
    }

    @Test
    fun insetDialogDismissesOnATouchOutsideItsInsetContentAndPassesOthersOn() {
        // As material's dialog builder sets it: on the decor view, with the inset of the background.
        val dialog = AlertDialog.Builder(RuntimeEnvironment.getApplication()).setMessage("Inset").create()
        // Touches outside are enabled to cancel the dialog, so an outside touch can dismiss it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Running the looper finishes showing the dialog, so the content view has its position and
        // size before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = dialog.window!!.decorView
        // The Rect carries an inset of 16 on each of the four sides of the content.
        decor.setOnTouchListener(OutsideTouchListener(dialog, Rect(16, 16, 16, 16)))
        val content = decor.findViewById<android.view.View>(android.R.id.content)!!
        // The content's centre, shifted by the 16-pixel inset. A touch there falls inside the
        // inset content and is passed on, so the dialog stays open.
        val insideX = 16f + content.left + content.width / 2
        val insideY = 16f + content.top + content.height / 2
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, insideX, insideY))
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, insideX, insideY))
        assertTrue(dialog.isShowing)
        // (10, 10) lies in the 16-pixel band, outside the inset content, so the touch dismisses
        // the dialog.
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10f, 10f))
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10f, 10f))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareResultIsDeliveredOnceForItsRequestCodeOnly() {
        val delivered = ArrayList<Any?>()
        val listener = SharePlusResultListener()
        listener.pendingResult = object : MethodChannel.Result {
            override fun success(result: Any?) { delivered.add(result) }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        // The listener reports this stored value as the share's result.
        SharePlusPendingIntent.result = "com.example.mail/.Compose"
        // Another request code is not handled: it returns false and delivers nothing.
        assertFalse(listener.onActivityResult(1, 0, null))
        assertTrue(delivered.isEmpty())
        // Both calls with 22643 are handled and return true. Only the first delivers the result,
        // after which pendingResult is cleared, so the second has nothing to deliver to.
        assertTrue(listener.onActivityResult(22643, 0, null))
        assertTrue(listener.onActivityResult(22643, -1, null))
        assertEquals(listOf<Any?>("com.example.mail/.Compose"), delivered)
        assertNull(listener.pendingResult)
    }

    private fun serialization(typeUrl: String, key: MessageLite, prefix: OutputPrefixType, id: Int?) =
        ProtoKeySerialization.create(typeUrl, key.toByteString(), KeyData.KeyMaterialType.SYMMETRIC, prefix, id)

    /**
     * n bytes counting up from 0; the tests rely only on their length.
     */
    private fun bytes(n: Int) = ByteString.copyFrom(ByteArray(n) { it.toByte() })

    @Test
    fun configHelperParsesItsKeysAndTakesWebViewReplies() {
        // A 64-byte SIV key with a TINK prefix and id 7 parses to 64-byte, TINK-variant parameters
        // whose id requirement is 7.
        val siv = ConfigHelper(27).parseKey(serialization("type.googleapis.com/google.crypto.tink.AesSivKey",
            com.google.crypto.tink.proto.AesSivKey.newBuilder().setKeyValue(bytes(64)).build(), OutputPrefixType.TINK, 7), null) as AesSivKey
        assertEquals(AesSivParameters.builder().setKeySizeBytes(64).setVariant(AesSivParameters.Variant.TINK).build(), siv.parameters)
        assertEquals(7, siv.idRequirementOrNull)
        // A 16-byte SIV key is rejected with GeneralSecurityException.
        assertThrows(GeneralSecurityException::class.java) {
            ConfigHelper(27).parseKey(serialization("type.googleapis.com/google.crypto.tink.AesSivKey",
                com.google.crypto.tink.proto.AesSivKey.newBuilder().setKeyValue(bytes(16)).build(), OutputPrefixType.RAW, null), null)
        }

        val hmacParams = HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)
        // A RAW AES-CTR-HMAC key parses to NO_PREFIX parameters. The sizes carry over: 32-byte AES
        // and HMAC keys, a 16-byte tag and a 16-byte IV, with SHA256.
        val aead = ConfigHelper(20).parseKey(serialization("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey",
            com.google.crypto.tink.proto.AesCtrHmacAeadKey.newBuilder()
                .setAesCtrKey(AesCtrKey.newBuilder().setParams(AesCtrParams.newBuilder().setIvSize(16)).setKeyValue(bytes(32)))
                .setHmacKey(com.google.crypto.tink.proto.HmacKey.newBuilder().setParams(hmacParams).setKeyValue(bytes(32)))
                .build(), OutputPrefixType.RAW, null), null) as AesCtrHmacAeadKey
        assertEquals(AesCtrHmacAeadParameters.builder().setAesKeySizeBytes(32).setHmacKeySizeBytes(32).setTagSizeBytes(16)
            .setIvSizeBytes(16).setHashType(AesCtrHmacAeadParameters.HashType.SHA256)
            .setVariant(AesCtrHmacAeadParameters.Variant.NO_PREFIX).build(), aead.parameters)

        val hmacKey = com.google.crypto.tink.proto.HmacKey.newBuilder().setParams(hmacParams).setKeyValue(bytes(32)).build()
        // A LEGACY HMAC key keeps the LEGACY variant and a 16-byte tag.
        val hmac = ConfigHelper(0).parseKey(serialization("type.googleapis.com/google.crypto.tink.HmacKey", hmacKey,
            OutputPrefixType.LEGACY, 3), null) as HmacKey
        assertEquals(HmacParameters.Variant.LEGACY, hmac.parameters.variant)
        assertEquals(16, hmac.parameters.cryptographicTagSizeBytes)
        // ConfigHelper(20), which parsed the AES-CTR-HMAC key above, throws
        // IllegalArgumentException for this HMAC serialization.
        assertThrows(IllegalArgumentException::class.java) {
            ConfigHelper(20).parseKey(serialization("type.googleapis.com/google.crypto.tink.HmacKey", hmacKey, OutputPrefixType.RAW, null), null)
        }

        // The webview's pigeon_newInstance replies: a success, an error and a lost connection pass.
        for (kind in 7..10) {
            // Kinds 7 to 10 each take three replies: an empty list as a success, a code, message
            // and details triple as an error, and null. The test passes as long as none of them
            // throws.
            ConfigHelper(kind).reply(listOf<Any?>())
            ConfigHelper(kind).reply(listOf("code", "message", null))
            ConfigHelper(kind).reply(null)
        }
    }

    @Test
    fun listenersForwardToTheirConsumer() {
        val listener = GuardedListener<String>()
        // Without a delegate, accept throws NullPointerException.
        assertThrows(NullPointerException::class.java) { listener.accept("a") }
        val seen = ArrayList<String>()
        listener.delegate = pool.Consumer { seen.add(it) }
        listener.accept("b")
        assertEquals(listOf("b"), seen)

        // The preview's surface provider hands the camera's result to ConsumerAdapter 2: the
        // surface is released and a surface the camera could not use is reported to Dart.
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        val errors = ArrayList<Any?>()
        // Plays the Dart side of the camera error channel: it records each decoded message and
        // replies with an empty list.
        engine.dartExecutor.dart.setMessageHandler("dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError") { message, reply ->
            errors.add(StandardMessageCodec.INSTANCE.decodeMessage(message))
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf<Any?>()))
        }
        val producer = engine.renderer.createSurfaceProducer()
        val provider = PreviewSurfaceProvider(PreviewHostApiImpl(engine.dartExecutor, InstanceManager(), engine.renderer), producer)
        var provided: Surface? = null
        // A camera request at 640x480 that takes the surface it is given and at once reports
        // result code 2 to the provider's listener.
        val unusable = object : SurfaceRequest(Size(640, 480)) {
            override fun provideSurface(surface: Surface, executor: Executor, resultListener: Consumer<Result>) {
                provided = surface
                resultListener.accept(Result(2, surface))
            }
        }
        provider.onSurfaceRequested(unusable)
        shadowOf(Looper.getMainLooper()).idle()
        // The camera receives the producer's surface. After result 2 the surface is released, so
        // it is no longer valid.
        assertSame(producer.surface, provided)
        assertFalse(provided!!.isValid)
        // Result 2 reaches Dart as one message whose list holds the text "2: Provided surface
        // could not be used by the camera.".
        assertEquals(listOf(listOf("2: Provided surface could not be used by the camera.")), errors)
        // The producer's width is 640, the width of the request's resolution.
        assertEquals(640, producer.width)
    }
}
