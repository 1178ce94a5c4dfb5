package app.dispatch

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.media.MediaFormat
import android.util.Log
import androidx.camera.core.impl.P_2
import androidx.camera.core.impl.q0_2
import workimpl.ConstraintTrackingWorker
import bridge.MessageBridge
import androidx.camera.core.Logger
import camera.CameraTask
import camera.Capture
import camerasession.SessionCallbacks
import channel.MethodCall
import channel.MethodResult
import checks.Checks
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TexturePresenter
import co.belrabex.hypersnapsdk.utils.Utils
import com.appsflyer.internal.AFj1uSDK
import pigeon.dispatch.CrashlyticsHandle as Crashlytics
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin as CrashlyticsPlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.ResultMap
import androidx.camera.video.internal.encoder.EncoderImpl as Encoder
import encoder.EncoderCallback
import encoder.InputBuffer
import futures.PendingFuture
import java.io.File
import java.util.AbstractMap
import app.dispatch.RequiredValues as Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import logs.LogTags
import media.ListenerEntry
import media.MediaEvents
import model.WidgetData
import org.json.JSONObject
import performance.PerformanceRegistry
import platform.DeviceInfo
import plugin.PendingCall
import reports.ReportQueue
import serial.SerialRunner
import session.SessionController
import installation.TaskRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks as TaskUtil
import threads.ThreadChecks
import transport.Priority
import transportruntime.TransportImpl
import transportruntime.TransportService
import video.OutputState
import widget.LayoutListener
import widget.WidgetContainer
import widget.WidgetListener
import widgets.WidgetFactory
import work.ForegroundTask
import workerlogs.ConstraintTrackingLogs
import workfutures.BaseFuture
import workfutures.ResultFuture

/** Runs one of several small tasks, selected by [type], on [receiver] with [argument]. */
class DispatchingRunnable(
  @JvmField val type: Int,
  @JvmField val receiver: Any?,
  @JvmField val argument: Any?
) : Runnable {

  /**
   * Under the worker's lock, the worker's future is either completed directly with Result.retry()
   * when its constraints went unmet, or chained to the inner future otherwise.
   */
  private fun finishConstraintTracking() {
    val worker = receiver as ConstraintTrackingWorker
    @Suppress("UNCHECKED_CAST")
    val innerFuture = argument as PendingFuture<androidx.work.ListenableWorker.Result>
    synchronized(worker.lock) {
      if (worker.areConstraintsUnmet) {
        val future = worker.future
        val tag = ConstraintTrackingLogs.tag
        future.set(androidx.work.ListenableWorker.Result.retry())
      } else {
        worker.future.setFuture(innerFuture)
      }
    }
  }

  /**
   * Any type outside 0..22 is treated as a session configure failure and forwarded to the
   * delegate.
   */
  override fun run() {
    when (type) {
      0 -> completeCapture()
      1 -> removeCallback()
      2 -> sendMessage()
      3 -> flushReports()
      4 -> checkUnsentReports()
      5 -> stopTrace()
      6 -> cancelInputBuffer()
      7 -> notifyObserver()
      8 -> onOutputFormatChanged()
      9 -> deliverConstantValue()
      10 -> TexturePresenter.e(receiver as TexturePresenter, argument as HVGenericCallback?)
      11 -> Utils.a(receiver as Utils.FileOperationCallback, argument as File?)
      12 -> AFj1uSDK.b(receiver as AFj1uSDK, argument as Runnable?)
      13 -> (receiver as com.google.firebase.messaging.l_2).a(argument as Intent?)
      14 -> reportError()
      15 -> runThenScheduleNext()
      16 -> storeRelease()
      17 -> dispatchMediaEvent()
      18 -> (receiver as PendingCall).result.success(argument as ArrayList<*>?)
      19 -> updateForeground()
      20 -> showWidget()
      21 -> finishConstraintTracking()
      22 -> submitToSession()
      else -> (receiver as androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat.StateCallbackExecutorWrapper).mWrappedCallback.onConfigureFailed(argument as CameraCaptureSession)
    }
  }

  private fun completeCapture() {
    val callback = (receiver as CaptureCallbackWrapper).callback
    // Must run on the main thread. An aborted callback delivers nothing.
    ThreadChecks.checkMainThread()
    if (!callback.aborted) {
      // Throws unless the image-captured signal has already completed.
      Checks.checkState("onImageCaptured() must be called before onFinalResult()", callback.captureSignal.future.isDone)
      callback.markComplete()
      val request = callback.request
      val executor = request.appExecutor()
      val result = argument as androidx.camera.core.ImageCapture.OutputFileResults?
      executor.execute(CameraTask(4, request, result))
    }
  }

  private fun removeCallback() {
    (receiver as RequestQueue).callbacks.remove(argument as RequestCallback?)
  }

  private fun sendMessage() {
    val channel = (receiver as MessageBridge).channel
    channel?.send(argument as JSONObject?, null)
  }

  /**
   * The latch is always counted down, even when the upload throws or the transport is not a
   * TransportImpl, so a thread waiting on it is never left blocked by this step.
   */
  private fun flushReports() {
    val queue = receiver as ReportQueue
    try {
      val transport = queue.transport
      val priority = Priority.HIGHEST
      if (transport is TransportImpl) {
        val context = transport.context.withPriority(priority)
        TransportService.getInstance().uploader.upload(context, 1)
      } else {
        val tag = LogTags.getTag("ForcedSender")
        // Level 5 is Log.WARN, so the mismatch is logged only when warnings are enabled for the
        // tag.
        if (Log.isLoggable(tag, 5)) {
          Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
        }
      }
    } catch (e: Exception) {
      // Failures are ignored; the latch is released either way.
    }
    (argument as CountDownLatch).countDown()
  }

  private fun checkUnsentReports() {
    val completion = argument as TaskCompletionSource<Any?>
    receiver as CrashlyticsPlugin
    try {
      val controller = Crashlytics.getInstance().core.controller
      val task: Task<*>
      // compareAndSet lets only the first call wait on the real unsent-reports task; every later
      // call resolves with false at once.
      if (!controller.unsentReportsChecked.compareAndSet(false, true)) {
        Log.w("FirebaseCrashlytics", "checkForUnsentReports should only be called once per execution.", null)
        task = TaskUtil.forResult(java.lang.Boolean.FALSE)
      } else {
        task = controller.unsentReportsAvailable.task
      }
      val unsentReports = TaskUtil.await(task) as Boolean
      val map: AbstractMap<String, Any> = ResultMap()
      map.put("unsentReports", unsentReports)
      completion.setResult(map)
    } catch (e: Exception) {
      completion.setException(e)
    }
  }

  private fun stopTrace() {
    val call = receiver as MethodCall
    val completion = argument as TaskCompletionSource<Any?>
    val httpMetrics = PerformanceRegistry.httpMetrics
    val handle: Int
    val attributes: Map<String, String?>
    val metrics: Map<String, Int?>
    try {
      // All three arguments are required. A missing one fails the completion before the trace
      // registry is touched.
      val handleArgument: Int? = call.argument("handle")
      handle = Objects.requireNonNull(handleArgument)
      val attributesArgument: Map<String, String?>? = call.argument("attributes")
      attributes = Objects.requireNonNull(attributesArgument)
      val metricsArgument: Map<String, Int?>? = call.argument("metrics")
      metrics = Objects.requireNonNull(metricsArgument)
    } catch (e: Exception) {
      completion.setException(e)
      return
    }
    val traces = PerformanceRegistry.traces
    try {
      val trace = traces[handle]
      // An unknown handle resolves with null rather than an error.
      if (trace == null) {
        completion.setResult(null)
        return
      }
      for (key in attributes.keys) {
        // Entries with null values are skipped, not cleared.
        val value = attributes[key] ?: continue
        trace.putAttribute(key, value)
      }
      for (key in metrics.keys) {
        val value = metrics[key] ?: continue
        trace.putMetric(key, value.toLong())
      }
      trace.stop()
      // The trace is removed only after stop() returns. If putAttribute, putMetric or stop throws,
      // the trace stays registered.
      traces.remove(handle)
      completion.setResult(null)
    } catch (e: Exception) {
      completion.setException(e)
    }
  }

  private fun cancelInputBuffer() {
    val input = receiver as Encoder.ByteBufferInput
    val future = argument as PendingFuture<*>
    // A false return from cancel means the future had already finished, so get() below does not
    // block. The finished buffer is cancelled instead, and any failure is only logged.
    if (!future.cancel(true)) {
      Checks.checkState(null, future.isDone)
      val failure: Exception
      try {
        (future.get() as InputBuffer).cancel()
        return
      } catch (e: ExecutionException) {
        failure = e
      } catch (e: InterruptedException) {
        failure = e
      } catch (e: CancellationException) {
        failure = e
      }
      Logger.w(input.`this$0`.tag, "Unable to cancel the input buffer: $failure")
    }
  }

  private fun notifyObserver() {
    @Suppress("UNCHECKED_CAST")
    (receiver as androidx.camera.core.impl.Observable.Observer<Any?>).a(argument)
  }

  private fun onOutputFormatChanged() {
    val callback = receiver as Encoder.MediaCodecCallback
    val format = argument as MediaFormat?
    if (callback.codecReset) {
      Logger.w(callback.`this$0`.tag, "Receives onOutputFormatChanged after codec is reset.")
    } else {
      when (callback.`this$0`.state) {
        Encoder.State.CONFIGURED, Encoder.State.ERROR, Encoder.State.RELEASED -> {}
        Encoder.State.STARTED,
        Encoder.State.PAUSED,
        Encoder.State.STOPPING,
        Encoder.State.PENDING_START_PAUSED,
        Encoder.State.PENDING_START,
        Encoder.State.PENDING_RELEASE -> {
          val encoderCallback: EncoderCallback
          val executor: Executor
          // The callback and executor are read under one lock so they form a consistent pair.
          synchronized(callback.`this$0`.lock) {
            val encoder = callback.`this$0`
            encoderCallback = encoder.callback
            executor = encoder.callbackExecutor
          }
          try {
            executor.execute(TaskRunnable(11, encoderCallback, format))
          } catch (e: RejectedExecutionException) {
            Logger.e(callback.`this$0`.tag, "Unable to post to the supplied executor.", e)
          }
        }
        else -> throw IllegalStateException("Unknown state: " + callback.`this$0`.state)
      }
    }
  }

  private fun deliverConstantValue() {
    @Suppress("UNCHECKED_CAST")
    val observer = argument as androidx.camera.core.impl.Observable.Observer<Any?>
    val source = receiver as P_2<*>
    try {
      // Only ExecutionException and InterruptedException reach the observer; other exceptions
      // propagate out of run().
      observer.a(source.a.a)
    } catch (e: ExecutionException) {
      observer.onError(e)
    } catch (e: InterruptedException) {
      observer.onError(e)
    }
  }

  private fun reportError() {
    val exception: Throwable = argument as Exception
    // canonicalName is null for anonymous and local classes, so the error code can be null.
    val canonicalName = exception.javaClass.canonicalName
    val localizedMessage = exception.localizedMessage
    (receiver as MethodResult).error(canonicalName, localizedMessage, null)
  }

  private fun runThenScheduleNext() {
    val task = argument as Runnable
    val slot = receiver as Runnable
    try {
      task.run()
    } finally {
      // scheduleNext runs even when the task throws, so the serial queue keeps advancing; the
      // exception still propagates to the caller.
      slot.scheduleNext()
    }
  }

  private fun storeRelease() {
    val observer = receiver as io.sentry.cache.PersistingOptionsObserver
    val release = argument as String?
    if (release == null) {
      observer.setRelease(null)
    } else {
      observer.setRelease(release)
    }
  }

  private fun dispatchMediaEvent() {
    val entry = receiver as ListenerEntry
    val sdkLevel = DeviceInfo.sdkLevel
    val listener = entry.listener
    val payload = argument as androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig?
    listener.`this$0`.r.m(payload)
  }

  private fun updateForeground() {
    val task = receiver as ForegroundTask
    @Suppress("UNCHECKED_CAST")
    val target = argument as ResultFuture<Any?>
    // A cancelled task cancels the target instead of chaining foregroundInfoAsync().
    if (!task.future.isCancelled) {
      target.setFuture(task.worker.foregroundInfoAsync())
    } else {
      target.cancel(true)
    }
  }

  private fun showWidget() {
    val container = receiver as WidgetContainer
    val context = container.context
    val data = argument as WidgetData
    container.contentView = WidgetFactory.createView(context, data, WidgetListener(container, data, 0))
    // With no view created, the size listener is told 0x0.
    if (container.contentView == null) {
      container.resizeListener?.onSizeChanged(0, 0)
    } else {
      container.removeAllViews()
      val id = data.id
      // The new view is attached only when data.id equals container.expectedId. In every other
      // case the container is reset and reports 0x0.
      if (id != null) {
        val expectedId = container.expectedId
        if (expectedId != null && id == expectedId) {
          container.addView(container.contentView)
          container.contentView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(container))
          return
        }
      }
      container.reset()
      container.resizeListener?.onSizeChanged(0, 0)
    }
  }

  private fun submitToSession() {
    val requests = argument as ArrayList<*>?
    val controller = receiver as SessionController
    val tracker = controller.tracker
    try {
      controller.submit(requests)
    } finally {
      // The tracker is released even when submit throws.
      tracker.release()
    }
  }
}
