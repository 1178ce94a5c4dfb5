/*
 * Runs one of many small callbacks chosen by kind, casting target and argument to whatever types
 * that case needs, so one Runnable class can be posted to executors and handlers across several
 * plugins and libraries. If target or argument does not match the kind, the cast throws
 * ClassCastException when the task runs. Several cases settle a TaskCompletionSource or Completer,
 * so a waiting caller sees either a value or the exception that was caught. Cases 2 and 15 block
 * on Tasks.await, which makes them unsuitable for the main thread.
 */
package installation

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import app.bridge4.MultiCaseRunnable
import androidx.camera.core.SurfaceOutput
import androidx.camera.camera2.internal.compat.CameraDeviceCompat
import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat
import androidx.camera.video.internal.audio.AudioSource
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel
import androidx.concurrent.futures.CallbackToFutureAdapter
import adapter.MethodCallOperation
import app.inspect.ExecutorHolder
import app.journey.SessionStore
import app.listener.ConsumerAdapter
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.DefaultSurfaceProcessor
import app.logging.DebugLog
import app.media.IndexProvider
import app.metadata.KeyLimiter
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import app.output.IndexListener
import app.plugin.PluginBridge
import androidx.camera.video.internal.encoder.InputBuffer
import androidx.camera.video.internal.encoder.EncodedData
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.EncoderCallback
import androidx.camera.video.internal.encoder.OutputConfig
import app.story.CallbackDispatcher
import sqlite.SqfliteDatabase
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import pigeon.dispatch.CrashlyticsHandle

import android.app.Activity
import androidx.media3.exoplayer.ExoPlayerImpl
import android.app.job.JobParameters
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.MediaFormat
import android.view.Surface

import co.belrabex.hyperkyc_flutter.HyperkycFlutterPlugin

import com.appsflyer.internal.AFj1uSDK
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.util.Timer

import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration

import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.locks.ReentrantLock
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter

/**
 * Runnable that performs one of several small tasks, selected by [kind],
 * on the given [target] with the given [argument].
 */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * No state is kept between runs. Any kind outside 0 to 26 falls through to the camera-device
     * closed case at the end.
     */
    override fun run() {
        // Only case 0 uses this, to decide whether the user id needs writing.
        var unchanged = false
        when (kind) {
            0 -> {
                val core = target as CrashlyticsCore
                val newValue = argument as String?
                val metadata = core.controller.metadata
                // Passes 1024 as the limit together with the new value; the result may be null.
                val sanitized = KeyLimiter.sanitize(1024, newValue)
                metadata.userId.let {
                    // Comparing and setting happen under the userId holder's monitor, so they stay
                    // atomic with respect to other code that locks the same object.
                    synchronized(it) {
                        // Only store and persist the value when it actually changed
                        val current = metadata.userId.reference
                        if (sanitized == null) {
                            if (current == null) {
                                unchanged = true
                            }
                        } else {
                            // Equal values, or null against null, mean nothing to store; e.g. "a"
                            // against "a" returns from run entirely, so no disk write is queued.
                            unchanged = sanitized == current
                        }
                        if (unchanged) {
                            return
                        }
                        metadata.userId.set(sanitized, true)
                    }
                }
                // The persist task is queued on the disk-write worker only after a real change,
                // and outside the monitor so the write does not hold the lock.
                metadata.workers.diskWrite.submit(MultiCaseRunnable(4, metadata))
            }
            1 -> {
                // Stores the decoder counters on the player first, then reports that video was
                // enabled to the analytics collector with the same counters.
                val session = target as VideoRendererEventListener.EventDispatcher
                val counters = argument as DecoderCounters?
                (session.listener as ExoPlayerImpl.ComponentListener).player.apply { videoDecoderCounters = counters }.let { player ->
                    player.analyticsCollector.onVideoEnabled(counters)
                }
            }
            2 -> {
                val callback = argument as TaskCompletionSource<Any?>
                val handler = target as FlutterFirebaseAnalyticsPlugin
                try {
                    val analytics = handler.analytics
                    // A failure to schedule comes back as a failed task, so it follows the same
                    // path as a task failure.
                    val task = analytics.appInstanceId
                    // Tasks.await blocks until the app instance id task finishes, and rethrows its
                    // failure as an exception that the catch passes on to callback.
                    callback.setResult(Tasks.await(task) as String?)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            3 -> {
                val holder = target as ExecutorHolder
                val lock: ReentrantLock = holder.lock
                // The lock is taken before the log call and the add, and is released in finally,
                // so an add that throws does not leave it held.
                lock.lock()
                val store = argument as SessionStore
                DebugLog.log("Event added: " + (store.name as String?))
                try {
                    holder.addEvent(store)
                } finally {
                    lock.unlock()
                }
            }
            4 -> {
                val values = target as Map<*, *>
                val callback = argument as TaskCompletionSource<Any?>
                try {
                    // A missing or null "message" fails requireNonNull, and a value that is not a
                    // String fails the cast; both land in setException.
                    val message = values["message"]
                    Objects.requireNonNull<Any>(message)
                    val text = message as String
                    val core = CrashlyticsHandle.getInstance().core
                    // Elapsed time since the core started; e.g. a start of 1000 and a current time
                    // of 4500 give 3500 ms, which is passed along with the text.
                    val elapsed = System.currentTimeMillis() - core.startTime
                    core.workers.common.submit(ElapsedMessageTask(core, elapsed, text))
                    // callback resolves as soon as the task is submitted, not when it finishes
                    // running.
                    callback.setResult(null)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            5 -> {
                val processor = target as DefaultSurfaceProcessor
                val executor = processor.executor
                val source = argument as SurfaceOutput
                // Gets the surface from the output on the processor's executor, passing an adapter
                // built from the processor and the output.
                val surface: Surface = source.getSurface(executor, ConsumerAdapter(0, processor, source))
                processor.renderer.run {
                    checkInitialized(true)
                    checkThread()
                    // Registers the surface with the renderer using the NO_SURFACE placeholder
                    // only if it is absent, so a surface it already knows keeps its entry.
                    if (!outputSurfaces.containsKey(surface)) {
                        outputSurfaces.put(surface, OpenGlRenderer.NO_SURFACE)
                    }
                }
                // The processor then records which surface belongs to this output.
                processor.outputSurfaces[source] = surface
            }
            // Forwards the list to the event sink as a success event; a null list is passed
            // through.
            6 -> {
                (this.target as EventChannel.EventSink).success(this.argument as ArrayList<*>?)
            }
            7 -> {
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val audioSource = target as AudioSource
                try {
                    when (audioSource.status) {
                        // Only a configured or started source is torn down; in any other state the
                        // completer simply succeeds.
                        AudioSource.Status.CONFIGURED, AudioSource.Status.STARTED -> {
                            audioSource.setCallback(null)
                            // The previous value is ignored; this only marks the stopper as
                            // stopped.
                            audioSource.stopper.stopped.getAndSet(true)
                            val source = audioSource.source
                            // getAndSet returns the old flag, so only the first caller to close
                            // the source queues the close task on the source's executor.
                            if (!source.closed.getAndSet(true)) {
                                val closeTask = MultiCaseRunnable(7, source)
                                source.executor.execute(closeTask)
                            }
                            audioSource.cleanUp()
                            audioSource.setStatus(AudioSource.Status.RELEASED)
                        }
                        else -> {}
                    }
                    // Any Throwable thrown during teardown goes to the completer instead of to the
                    // executor.
                    completer.set(null)
                } catch (e2: Throwable) {
                    completer.setException(e2)
                }
            }
            8 -> {
                (target as PluginBridge.Reply).result.success(argument)
            }
            9 -> {
                // Drops the input buffer from the encoder's set of active items.
                val item = argument as InputBuffer?
                (target as EncoderImpl).activeItems.remove(item)
            }
            10 -> {
                val buffer = argument as EncodedData?
                (target as EncoderCallback).onEncodedData(buffer)
            }
            11 -> {
                // Wraps the format in an OutputConfig whose single method returns it, then reports
                // the update to the callback.
                val format = argument as MediaFormat?
                val outputConfig = OutputConfig { format }
                (target as EncoderCallback).onOutputConfigUpdate(outputConfig)
            }
            12 -> {
                val controller: androidx.fragment.app.SpecialEffectsControllerAccess = target as androidx.fragment.app.DefaultSpecialEffectsControllerAccess
                val operation = argument as androidx.fragment.app.SpecialEffectsControllerAccess.Operation
                // Applies container changes for the given operation through the controller.
                controller.applyContainerChanges(operation)
            }
            13 -> {
                // Hands the result map, which may be null, to the plugin's static result handler
                // together with the plugin instance.
                HyperkycFlutterPlugin.onKycResult(target as HyperkycFlutterPlugin, argument as Map<*, *>?)
            }
            14 -> {
                // AppsFlyer
                AFj1uSDK.d(target as AFj1uSDK, argument as Runnable?)
            }
            15 -> {
                //Messaging
                val callback = argument as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    // Blocks for the messaging token and passes either the token or the thrown
                    // exception to callback.
                    callback.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            16 -> {
                val exception = argument as Exception
                // For anonymous or local classes canonicalName is null, and localizedMessage may
                // be null too; both are passed to the sink as they are.
                val canonicalName = exception.javaClass.canonicalName
                val localizedMessage = exception.localizedMessage
                (target as EventSink).error(canonicalName, localizedMessage, null)
            }
            17 -> {
                ((target as IndexProvider).currentIndex()).let {
                    (argument as IndexListener).onIndex(it)
                }
            }
            18 -> {
                val processor = target as TimeLimiter
                val token = argument as StartStopToken
                // Asks the launcher to stop the work tied to this token.
                processor.launcher.stopWork(token, 3)
            }
            19 -> {
                //Sentry
                (target as io.sentry.android.core.ActivityFramesTracker).frameMetricsAggregator.run {
                    val activity = argument as Activity
                    // Stops tracking frame metrics for this activity.
                    remove(activity)
                }
            }
            20 -> {
                val sender = target as SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget
                try {
                    // A failure to send is logged at ERROR through the options' logger and not
                    // rethrown, so it does not escape to the executor.
                    sender.send()
                } catch (e2: Throwable) {
                    (argument as SentryAndroidOptions).logger.log(SentryLevel.ERROR, "Failed trying to send cached events.", e2)
                }
            }
            21 -> {
                val observer = target as io.sentry.cache.PersistingScopeObserver
                val transaction = argument as String?
                if (transaction == null) {
                    // A null transaction and a non-null one both go to setTransaction unchanged.
                    observer.setTransaction(null as String?)
                } else {
                    observer.setTransaction(transaction)
                }
            }
            22 -> {
                (target as SqfliteDatabase).process(argument as MethodCallOperation?)
            }
            23 -> {
                val binder = target as AudioRendererEventListener.EventDispatcher
                val listener = binder.listener
                val error = argument as Exception?
                (listener as ExoPlayerImpl.ComponentListener).player.analyticsCollector.onAudioSinkError(error)
            }
            24 -> {
                val collector = this.target as MemoryGaugeCollector
                // Takes one memory reading, with the timer given as argument; a null reading is
                // skipped, so the list only ever gains non-null entries.
                val reading = collector.collect(argument as Timer?)
                if (reading != null) {
                    collector.memoryMetricReadings.add(reading)
                }
            }
            25 -> {
                //JobScheduler
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            26 -> {
                // Camera capture session
                (target as CameraCaptureSessionCompat.StateCallbackExecutorWrapper).mWrappedCallback.onActive(argument as CameraCaptureSession)
            }
            else -> {
                (target as CameraDeviceCompat.StateCallbackExecutorWrapper).mWrappedCallback.onClosed(argument as CameraDevice)
            }
        }
    }
}
