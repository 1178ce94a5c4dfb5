/*
 * Wraps one deferred action as a Runnable: the integer kind picks one branch of run(), and target
 * and payload are cast to the types that branch needs, so a wrong pairing fails with a
 * ClassCastException only when run() executes, not when the task is built. The branches touch
 * camera surfaces and capture callbacks, video playback state, Flutter plugin results, HTTP
 * metrics, Sentry persistence, CPU gauge readings and session state. Most branches finish
 * synchronously on the running thread. Kind 12 instead hands a DispatchRunnable of kind 13 to the
 * camera instance's scheduler, so that request continues on another executor.
 */
package app.bridge4

import android.hardware.camera2.CameraDevice
import android.util.Log
import androidx.camera.core.Logger
import android.view.Surface
import androidx.camera.video.internal.audio.AudioSourceAccessException
import androidx.camera.video.internal.audio.AudioSource
import com.journeyapps.barcodescanner.camera.PreviewCallback
import app.dispatch.CaptureQuirks
import com.google.firebase.perf.util.Timer
import completion.FutureAdapter
import androidx.media3.exoplayer.DecoderCounters
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.ResultMap
import pigeon.dispatch.CrashlyticsHandle
import androidx.camera.camera2.internal.compat.CameraDeviceCompat
import app.bridge2.DispatchRunnable
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import io.sentry.ITransaction
import io.sentry.Breadcrumb
import java.util.AbstractMap
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import media.MethodCall
import androidx.media3.exoplayer.ExoPlayerImpl
import io.flutter.plugin.common.MethodChannel
import androidx.media3.exoplayer.video.VideoRendererEventListener
import android.os.Message
import android.os.Handler
import app.perf.ChannelCache
import android.media.MediaCodec
import androidx.core.util.Consumer
import com.journeyapps.barcodescanner.camera.CameraInstance
import androidx.camera.core.processing.DefaultSurfaceProcessor
import recording.ConsumerHost
import recording.Owner
import session.SessionController
import session.SessionEvent
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import tracing.TraceHelper
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.SurfaceOutput

/** Runs one of several small deferred actions, chosen by [kind], on [target] with [payload]. */
class TaskRunner(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    /**
     * Builds a kind 2 task with the operation as target and the channel result as payload; the
     * buffer info is not stored.
     */
    constructor(operation: MethodCall.Operation, result: MethodChannel.Result, info: MediaCodec.BufferInfo?) : this(2, operation, result)

    /**
     * Any kind outside 0 to 21 reaches the final else branch, which casts target to a camera
     * state-callback wrapper, so an unexpected kind ends in a cast error rather than being
     * ignored.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The payload surface goes back to the requester inside a result built with code
                // 3; the consumer in target receives it on the thread running this task.
                val listener = SurfaceRequest.Result(3, payload as Surface)
                @Suppress("UNCHECKED_CAST")
                val consumer = target as Consumer<SurfaceRequest.Result>
                consumer.accept(listener)
            }
            1 -> {
                (target as CaptureQuirks).inMemoryCallback.onCaptureSuccess(payload as androidx.camera.core.ImageProxy)
                Objects.requireNonNull(payload as androidx.camera.core.ImageProxy)
            }
            2 -> {
                target as MethodCall.Operation
                payload as MethodChannel.Result
            }
            3 -> {
                val session = target as VideoRendererEventListener.EventDispatcher
                val lock = payload as DecoderCounters
                synchronized(lock) { }
                // The dispatcher's listener must be the player's component listener, or the cast
                // on the next line throws before any player state changes.
                val listener = session.listener
                val level = TraceHelper.apiLevel
                val player = (listener as ExoPlayerImpl.ComponentListener).player
                // Analytics are told about the disabling with the same counters before the
                // player's video format and counters are set to null, so the collector still
                // receives the final counters.
                player.analyticsCollector.onVideoDisabled(lock)
                player.videoFormat = null
                player.videoDecoderCounters = null
            }
            4 -> {
                val holder = payload as GeneratedAndroidFirebaseCore.Result<Any?>
                target as FlutterFirebaseCrashlyticsPlugin
                // Reads the previous-run crash flag from the Crashlytics core and answers with a
                // map holding it under didCrashOnPreviousExecution; any exception while reading it
                // goes to the holder as an error instead of propagating.
                try {
                    val did = CrashlyticsHandle.getInstance().core.didCrashOnPreviousExecution
                    val resultMap: AbstractMap<String, Any?> = ResultMap()
                    resultMap["didCrashOnPreviousExecution"] = did
                    holder.success(resultMap)
                } catch (e1: Exception) {
                    holder.error(e1)
                }
            }
            // Appends the pending snapshot in payload to the surface processor's queue.
            5 -> {
                (target as DefaultSurfaceProcessor).queue.add(payload as DefaultSurfaceProcessor.PendingSnapshot)
            }
            6 -> {
                val holder = target as SurfaceOutput
                @Suppress("UNCHECKED_CAST")
                val consumer = (payload as AtomicReference<*>).get() as Consumer<SurfaceOutput.Event>
                consumer.accept(SurfaceOutput.Event(SurfaceOutput.Event.EVENT_REQUEST_CLOSE, holder))
            }
            7 -> {
                val call = target as io.flutter.plugin.common.MethodCall
                val holder = payload as GeneratedAndroidFirebaseCore.Result<Any?>
                // Stops an HTTP metric that was started earlier. The handle and attributes are
                // required, and a missing one throws inside the try, so it becomes an error
                // result. The response code, content type and both payload sizes are optional and
                // applied only when present.
                try {
                    val id = call.argument("handle") as Int?
                    Objects.requireNonNull(id)
                    val attr = call.argument("attributes") as Map<*, *>?
                    Objects.requireNonNull(attr)
                    val code = call.argument("httpResponseCode") as Int?
                    val reqSize = call.argument("requestPayloadSize") as Int?
                    val respContentType = call.argument("responseContentType") as String?
                    val respSize = call.argument("responsePayloadSize") as Int?
                    val cache = ChannelCache.httpMetrics
                    // An unknown handle is answered with success(null) and nothing else happens,
                    // so a second call for a handle that the first call already removed also just
                    // returns null.
                    val metric = cache[id]
                    if (metric == null) {
                        holder.success(null)
                        return
                    }
                    val request = metric.networkMetricBuilder
                    if (code != null) request.setResponseCode(code)
                    // Payload sizes arrive as Int and are widened to Long for the builder, so 2048
                    // becomes 2048L.
                    if (reqSize != null) request.setRequestPayloadBytes(reqSize.toLong())
                    if (respContentType != null) request.setResponseContentType(respContentType)
                    if (respSize != null) request.setResponsePayloadBytes(respSize.toLong())
                    for (key in attr!!.keys) {
                        // Null attribute values are skipped. A value that is not a String makes
                        // the cast throw, and the catch reports an error after the earlier setters
                        // have already run.
                        val attrVal = attr[key] as String? ?: continue
                        metric.putAttribute(key as String?, attrVal)
                    }
                    // The metric is stopped before its handle leaves the cache, and success is
                    // sent last. An exception from stop therefore leaves the entry cached and is
                    // reported as an error.
                    metric.stop()
                    cache.remove(id)
                    holder.success(null)
                } catch (e2: Exception) {
                    holder.error(e2)
                }
            }
            8 -> {
                // The value of the owner's recorder reference must be a ConsumerHost, and the
                // payload surface is passed to it.
                val recorderRef = (target as Owner).recorderRef
                (recorderRef.value as ConsumerHost).setSurface(payload as Surface)
            }
            9 -> {
                val source = target as ConsumerHost.Source
                val error = payload as Throwable
                Logger.e("Recorder", "Error occurred after audio source started.", error)
                // Every error is logged, but only an AudioSourceAccessException is passed on to the source's
                // consumer.
                if (error is AudioSourceAccessException) {
                    source.errorConsumer.accept(error)
                }
            }
            10 -> {
                // Copies the audio source's current amplitude onto the recorder of the source
                // given as payload.
                val level = (target as AudioSource).amplitude
                (payload as ConsumerHost.Source).recorder.mAudioAmplitude = level
            }
            // The map entry's key is the observer; the payload is passed to it unchanged as the
            // new data.
            11 -> {
                ((target as Map.Entry<*, *>).key as androidx.camera.core.impl.Observable.Observer<Any?>).onNewData(payload)
            }
            12 -> {
                val preview = target as CameraInstance
                // When the camera is closed, the request is only logged at debug level and the
                // preview callback is not invoked.
                if (!preview.isOpen) {
                    Log.d("d", "Camera is closed, not requesting preview")
                } else {
                    val holder = payload as PreviewCallback
                    // The preview request is not served here: a kind 13 DispatchRunnable carrying
                    // the camera and the callback is executed on the camera instance's scheduler.
                    val task = DispatchRunnable(13, preview, holder)
                    preview.scheduler.execute(task)
                }
            }
            13 -> {
                val future = target as ListenableFuture<*>
                // Acts as a timeout. If the surface-list future is still pending when this runs,
                // the completer is failed with a TimeoutException first and the future is then
                // cancelled with interruption. A future that is already done is left untouched.
                if (!future.isDone) {
                    val e1 = TimeoutException("Cannot complete surfaceList within 5000")
                    (payload as FutureAdapter.Completer).setException(e1)
                    future.cancel(true)
                }
            }
            14 -> {
                val operation = target as androidx.fragment.app.SpecialEffectsControllerAccess.Operation
                val b = payload as androidx.fragment.app.DefaultSpecialEffectsControllerAccess.TransitionInfo
                // The log message is built only when verbose logging is enabled for the
                // FragmentManager tag, and the special effect is completed in either case.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.completeSpecialEffect(b)
            }
            15 -> {
                // Stops performance collection for the Sentry transaction given as payload.
                val event = payload as ITransaction
                (target as io.sentry.DefaultTransactionPerformanceCollector).stop(event)
            }
            16 -> {
                val observer = target as io.sentry.cache.PersistingOptionsObserver
                val dist = payload as String?
                if (dist == null) {
                    observer.setDist(null)
                } else {
                    observer.setDist(dist)
                }
            }
            17 -> {
                val observer = target as io.sentry.cache.PersistingScopeObserver
                // Hands the breadcrumb collection to the scope observer, which persists it.
                observer.setBreadcrumbs(payload as Collection<Breadcrumb>)
            }
            // dispatchMessage delivers the message straight to the handler on the current thread
            // instead of posting it to the handler's queue.
            18 -> (target as Handler).dispatchMessage(payload as Message)
            19 -> {
                val collector = target as CpuGaugeCollector
                // A null reading ends the task without adding anything, so only non-null readings
                // are appended to the collector's list.
                val reading = collector.collect(payload as Timer) ?: return
                collector.cpuMetricReadings.add(reading)
            }
            20 -> {
                // Forwards the capture result in payload to the capture callback in target.
                val config = payload as androidx.camera.core.impl.CameraCaptureResult
                (target as androidx.camera.core.impl.CameraCaptureCallback).onCaptureCompleted(config)
            }
            21 -> {
                val controller = target as SessionController
                // The controller must already hold a state, and that current state object handles
                // the event.
                Objects.requireNonNull(controller.state)
                controller.state.handle(payload as SessionEvent)
            }
            else -> (target as CameraDeviceCompat.StateCallbackExecutorWrapper).mWrappedCallback.onDisconnected(payload as CameraDevice)
        }
    }
}
