package app.bridge4

import android.hardware.camera2.CameraDevice
import android.util.Log
import androidx.camera.core.Logger
import android.view.Surface
import audio.AudioError
import audio.AudioSource
import com.journeyapps.barcodescanner.camera.PreviewCallback
import app.dispatch.CaptureQuirks
import channel.ChannelCall
import com.google.firebase.perf.util.Timer
import completion.FutureAdapter
import counters.Lock
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin as Monitor
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.ResultMap
import pigeon.dispatch.CrashlyticsHandle
import androidx.camera.camera2.internal.compat.CameraDeviceCompat as DeviceManager
import app.bridge2.DispatchRunnable
import futures.ListFuture
import com.google.firebase.perf.session.gauges.CpuGaugeCollector as GaugeCollector
import io.sentry.ITransaction as m1_2
import io.sentry.Breadcrumb
import java.util.AbstractMap
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import media.MethodCall
import media.Result
import media.Session
import messages.Message
import messaging.Dispatcher
import perf.ChannelCache
import playback.SampleInfo
import androidx.core.util.Consumer
import preview.Preview
import app.listener.Holder
import androidx.camera.core.processing.DefaultSurfaceProcessor.PendingSnapshot as Listener
import androidx.camera.core.processing.DefaultSurfaceProcessor as Listeners
import recording.ConsumerHost
import recording.Owner
import session.SessionController
import session.SessionEvent
import state.StateData
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import util.Constants
import androidx.camera.core.SurfaceRequest.Result as PresentElementsListener

/** Runs one of several small deferred actions, chosen by [kind], on [target] with [payload]. */
class TaskRunner(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    /**
     * This constructor always selects kind 2; info is not kept.
     */
    constructor(operation: MethodCall.Operation, result: Result, info: SampleInfo?) : this(2, operation, result)

    /**
     * Each kind casts target and payload to the types its branch expects, so a mismatched pair
     * fails with ClassCastException only when run() executes, not when the runner is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = PresentElementsListener(3, payload as Surface)
                @Suppress("UNCHECKED_CAST")
                val consumer = target as Consumer<PresentElementsListener>
                consumer.accept(listener)
            }
            1 -> {
                (target as CaptureQuirks).flash().onCaptureSuccess(payload as androidx.camera.core.d_2)
                Objects.requireNonNull(payload as androidx.camera.core.d_2)
            }
            2 -> {
                target as MethodCall.Operation
                payload as Result
            }
            3 -> {
                val session = target as Session
                val lock = payload as Lock
                // The empty block blocks until any thread holding the monitor of lock releases it,
                // and only then are the player fields cleared.
                synchronized(lock) { }
                val listener = session.componentListener
                val level = Constants.apiLevel
                val player = listener.`this$0`
                player.r.c(lock)
                player.S = null
                player.e0 = null
            }
            4 -> {
                val holder = payload as GeneratedAndroidFirebaseCore.Result<Any?>
                target as Monitor
                try {
                    // Reading the flag or sending the map may throw; any Exception goes to
                    // holder.error instead of escaping run().
                    val did = CrashlyticsHandle.getInstance().core.didCrashOnPreviousExecution
                    val holder_: AbstractMap<String, Any?> = ResultMap()
                    holder_["didCrashOnPreviousExecution"] = did
                    holder.success(holder_)
                } catch (e1: Exception) {
                    holder.error(e1)
                }
            }
            5 -> {
                (target as Listeners).queue.add(payload as Listener)
            }
            6 -> {
                val holder = target as Holder
                @Suppress("UNCHECKED_CAST")
                val consumer = (payload as AtomicReference<*>).get() as Consumer<PresetsHolder>
                consumer.accept(PresetsHolder(holder))
            }
            7 -> {
                val call = target as ChannelCall
                val holder = payload as GeneratedAndroidFirebaseCore.Result<Any?>
                try {
                    // handle and attributes are required; a missing one throws
                    // NullPointerException, which the catch below reports through holder.error.
                    val id = call.argument("handle") as Int?
                    Objects.requireNonNull(id)
                    val attr = call.argument("attributes") as Map<*, *>?
                    Objects.requireNonNull(attr)
                    // The four response fields are optional; only those present are copied onto
                    // the request.
                    val code = call.argument("httpResponseCode") as Int?
                    val reqSize = call.argument("requestPayloadSize") as Int?
                    val respContentType = call.argument("responseContentType") as String?
                    val respSize = call.argument("responsePayloadSize") as Int?
                    val cache = ChannelCache.pending
                    // An unknown or already finished handle is answered with success(null) and
                    // changes nothing.
                    val holder_ = cache[id]
                    if (holder_ == null) {
                        holder.success(null)
                        return
                    }
                    val request = holder_.builder
                    if (code != null) request.setResponseCode(code)
                    if (reqSize != null) request.setRequestPayloadBytes(reqSize)
                    if (respContentType != null) request.setResponseContentType(respContentType)
                    if (respSize != null) request.setResponsePayloadBytes(respSize)
                    for (key in attr!!.keys) {
                        // Attributes whose value is null or absent are skipped; a value that is
                        // not a String throws ClassCastException, reported as an error.
                        val attrVal = attr[key] as String? ?: continue
                        holder_.putAttribute(key as String?, attrVal)
                    }
                    // The entry leaves the pending cache only after stop(); a later call with the
                    // same handle then takes the success(null) path above.
                    holder_.stop()
                    cache.remove(id)
                    holder.success(null)
                } catch (e2: Exception) {
                    holder.error(e2)
                }
            }
            8 -> {
                val recorderRef = (target as Owner).recorderRef
                (recorderRef.value as ConsumerHost).setSurface(payload as Surface)
            }
            9 -> {
                val source = target as ConsumerHost.Source
                val error = payload as Throwable
                Logger.e("Recorder", "Error occurred after audio source started.", error)
                // Every error is logged, but only an AudioError is passed on to the source's
                // consumer.
                if (error is AudioError) {
                    source.errorConsumer.accept(error)
                }
            }
            10 -> {
                val level = (target as AudioSource).amplitude
                (payload as ConsumerHost.Source).recorder.audioLevel = level
            }
            11 -> {
                ((target as Map.Entry<*, *>).key as androidx.camera.core.impl.Observable.Observer<Any?>).onNewData(payload)
            }
            12 -> {
                val preview = target as Preview
                // With the camera closed nothing is posted, so no request reaches the scheduler.
                if (!preview.cameraOpen) {
                    Log.d("d", "Camera is closed, not requesting preview")
                } else {
                    val holder = payload as PreviewCallback
                    val holder_ = DispatchRunnable(13, preview, holder)
                    preview.scheduler.post(holder_)
                }
            }
            13 -> {
                val future = target as ListFuture
                // A future that already finished is left untouched; otherwise the completer fails
                // with TimeoutException first, and the future is then cancelled with interruption
                // allowed.
                if (!future.isDone) {
                    val e1 = TimeoutException("Cannot complete surfaceList within 5000")
                    (payload as FutureAdapter.Completer).setException(e1)
                    future.cancel(true)
                }
            }
            14 -> {
                val c = target as androidx.fragment.app.SpecialEffectsControllerAccess.Operation
                val b = payload as androidx.fragment.app.DefaultSpecialEffectsControllerAccess.TransitionInfo
                // Level 2 is Log.VERBOSE, matching the Log.v call below.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation $c has completed")
                }
                c.completeSpecialEffect(b)
            }
            15 -> {
                val event = payload as m1_2
                (target as io.sentry.DefaultTransactionPerformanceCollector).stop(event)
            }
            16 -> {
                val e = target as io.sentry.cache.PersistingOptionsObserver
                val dist = payload as String?
                if (dist == null) {
                    e.setDist(null)
                } else {
                    e.setDist(dist)
                }
            }
            17 -> {
                val observer = target as io.sentry.cache.PersistingScopeObserver
                observer.setBreadcrumbs(payload as Collection<Breadcrumb>)
            }
            18 -> (target as Dispatcher).dispatch(payload as Message)
            19 -> {
                val t = target as GaugeCollector
                // A null reading from collect is dropped rather than added.
                val trace = t.collect(payload as Timer) ?: return
                t.cpuMetricReadings.add(trace)
            }
            20 -> {
                val config = payload as androidx.camera.core.impl.CameraCaptureResult
                (target as androidx.camera.core.impl.CameraCaptureCallback).onCaptureCompleted(config)
            }
            21 -> {
                val controller = target as SessionController
                // A null state throws NullPointerException here, before handle is called.
                Objects.requireNonNull(controller.state)
                controller.state.handle(payload as SessionEvent)
            }
            else -> (target as DeviceManager.StateCallbackExecutorWrapper).mWrappedCallback.onDisconnected(payload as CameraDevice)
        }
    }
}
