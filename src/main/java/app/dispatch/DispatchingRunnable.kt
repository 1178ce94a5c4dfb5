/*
 * Wraps a numeric code and two untyped values in a Runnable, so that many small deferred actions
 * can be posted to executors as a single class. run() switches on type, and each branch casts
 * receiver and argument to the types it expects. A mismatched pair therefore fails with
 * ClassCastException when the task runs, not when it is built. Most branches pass a result, event
 * or failure on to a callback, future, observer or completion source. A few take a lock, check a
 * state first, or release something in a finally block. The three final fields are the only state.
 */
package app.dispatch

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.media.MediaFormat
import android.util.Log
import androidx.camera.core.impl.ConstantObservable
import workimpl.ConstraintTrackingWorker
import plotline.PlotlineWidget
import androidx.camera.core.Logger
import app.camera.CameraTaskRunner
import channel.MethodCall
import channel.EventSink
import app.checks.Conditions
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TexturePresenter
import co.belrabex.hypersnapsdk.utils.Utils
import com.appsflyer.internal.AFj1uSDK
import pigeon.dispatch.CrashlyticsHandle
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.ResultMap
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.EncoderCallback
import androidx.camera.video.internal.encoder.InputBuffer
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.AbstractMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import logs.LogTags
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import app.journey.FlowStep
import org.json.JSONObject
import app.perf.ChannelCache
import android.os.Build
import app.plugin.PluginBridge
import com.google.firebase.crashlytics.internal.send.ReportQueue
import session.SessionController
import installation.TaskRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import androidx.camera.core.impl.utils.Threads
import com.google.android.datatransport.Priority
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportRuntime
import app.campaign.WidgetResizeListener
import app.campaign.PlotlineWidgetView
import app.campaign.ActionClickListener
import app.player2.TemplateViewBuilder
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture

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
    val innerFuture = argument as ListenableFuture<androidx.work.ListenableWorker.Result>
    // Holding worker.lock makes the check of areConstraintsUnmet and the write to worker.future
    // one step with respect to any other code taking the same lock, so the flag cannot be observed
    // in one state and the future written for the other.
    synchronized(worker.lock) {
      if (worker.areConstraintsUnmet) {
        val future = worker.future
        future.set(androidx.work.ListenableWorker.Result.retry())
      } else {
        worker.future.setFuture(innerFuture)
      }
    }
  }

  /**
   * Any code not listed, including negative values and values above 22, falls to the else branch,
   * which treats receiver as a camera state-callback wrapper and reports a configure failure with
   * argument as the session.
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
      // Codes 10 to 13 hand the work straight to methods of the receiver's type, with argument
      // cast to a nullable type so a null argument is passed on as is.
      10 -> TexturePresenter.fetchRequestData(receiver as TexturePresenter, argument as HVGenericCallback?)
      11 -> Utils.deliverFileResult(receiver as Utils.FileOperationCallback, argument as File?)
      12 -> AFj1uSDK.b(receiver as AFj1uSDK, argument as Runnable?)
      13 -> (receiver as com.google.firebase.messaging.FcmLifecycleCallbacks).logNotificationOpen(argument as Intent?)
      14 -> reportError()
      15 -> runThenScheduleNext()
      16 -> storeRelease()
      17 -> dispatchMediaEvent()
      // A null list passes the cast and is delivered as a successful null result.
      18 -> (receiver as PluginBridge.Reply).result.success(argument as ArrayList<*>?)
      19 -> updateForeground()
      20 -> showWidget()
      21 -> finishConstraintTracking()
      22 -> submitToSession()
      else -> (receiver as androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat.StateCallbackExecutorWrapper).mWrappedCallback.onConfigureFailed(argument as CameraCaptureSession)
    }
  }

  /**
   * Must run on the main thread, which checkMainThread enforces. The finished flag lets the final
   * result through at most once, so a second run with the same completer does nothing. The
   * capture-state future must already be done, or checkState fails with the given message. The
   * possibly null output result is then posted to the request's own executor instead of being
   * handled inline.
   */
  private fun completeCapture() {
    val callback = (receiver as ProcessingInfo).completer
    Threads.checkMainThread()
    if (!callback.finished) {
      Conditions.checkState("onImageCaptured() must be called before onFinalResult()", callback.captureState.future.isDone)
      callback.markFinished()
      val request = callback.request
      val executor = request.executor
      val result = argument as androidx.camera.core.ImageCapture.OutputFileResults?
      executor.execute(CameraTaskRunner(4, request, result))
    }
  }

  private fun removeCallback() {
    (receiver as RequestQueue).callbacks.remove(argument as RequestCallback?)
  }

  /**
   * When the widget has no channel the message is dropped without any error.
   */
  private fun sendMessage() {
    val channel = (receiver as PlotlineWidget).channel
    channel?.send(argument as JSONObject?, null)
  }

  /**
   * Asks the transport runtime's uploader to process the transport's context at HIGHEST priority.
   * Any exception is swallowed, and the latch in argument is counted down after the try block in
   * every case. A thread waiting on that latch is therefore released even when the send fails or
   * the transport has the wrong type.
   */
  private fun flushReports() {
    val queue = receiver as ReportQueue
    try {
      val transport = queue.transport
      val priority = Priority.HIGHEST
      // Only a Transport supplies the context needed here; any other value is just logged and
      // nothing is sent.
      if (transport is Transport<*>) {
        val context = transport.context.withPriority(priority)
        TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
      } else {
        val tag = LogTags.getTag("ForcedSender")
        // The mismatch is logged only when warnings are enabled for the tag.
        if (Log.isLoggable(tag, Log.WARN)) {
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
    receiver as FlutterFirebaseCrashlyticsPlugin
    try {
      val controller = CrashlyticsHandle.getInstance().core.controller
      val task: Task<*>
      // compareAndSet turns unsentReportsChecked from false to true once per controller. The first
      // caller waits on unsentReportsAvailable, and every later caller gets false at once, with a
      // warning.
      if (!controller.unsentReportsChecked.compareAndSet(false, true)) {
        Log.w("FirebaseCrashlytics", "checkForUnsentReports should only be called once per execution.", null)
        task = Tasks.forResult(java.lang.Boolean.FALSE)
      } else {
        task = controller.unsentReportsAvailable.task
      }
      // Tasks.await blocks until the task completes, so this must run off the main thread. Any
      // exception from it becomes the completion's exception.
      val unsentReports = Tasks.await(task) as Boolean
      val map: AbstractMap<String, Any> = ResultMap()
      map.put("unsentReports", unsentReports)
      completion.setResult(map)
    } catch (e: Exception) {
      completion.setException(e)
    }
  }

  /**
   * Works in two phases. First the arguments are parsed: a missing handle, attributes map or
   * metrics map fails the completion with the exception from requireNonNull. Then the trace is
   * updated and stopped. An unknown handle is not an error: the completion gets null and the cache
   * is left unchanged.
   */
  private fun stopTrace() {
    val call = receiver as MethodCall
    val completion = argument as TaskCompletionSource<Any?>
    val handle: Int
    val attributes: Map<String, String?>
    val metrics: Map<String, Int?>
    try {
      val handleArgument: Int? = call.argument("handle")
      handle = Objects.requireNonNull<Int>(handleArgument)
      val attributesArgument: Map<String, String?>? = call.argument("attributes")
      attributes = Objects.requireNonNull<Map<String, String?>>(attributesArgument)
      val metricsArgument: Map<String, Int?>? = call.argument("metrics")
      metrics = Objects.requireNonNull<Map<String, Int?>>(metricsArgument)
    } catch (e: Exception) {
      completion.setException(e)
      return
    }
    val traces = ChannelCache.traces
    try {
      val trace = traces[handle]
      if (trace == null) {
        completion.setResult(null)
        return
      }
      // Entries with null values are skipped. For example, attributes {"a":"x","b":null} set only
      // a. Metric values are widened from Int to Long.
      for (key in attributes.keys) {
        val value = attributes[key] ?: continue
        trace.putAttribute(key, value)
      }
      for (key in metrics.keys) {
        val value = metrics[key] ?: continue
        trace.putMetric(key, value.toLong())
      }
      trace.stop()
      // The handle is removed only after stop succeeds. If a put or stop throws, the trace stays
      // cached and the completion gets the exception.
      traces.remove(handle)
      completion.setResult(null)
    } catch (e: Exception) {
      completion.setException(e)
    }
  }

  /**
   * First tries to cancel the pending buffer future. If that returns false, the future must
   * already be done, which checkState asserts, and the buffer it produced is cancelled instead.
   */
  private fun cancelInputBuffer() {
    val input = receiver as EncoderImpl.ByteBufferInput
    val future = argument as ListenableFuture<*>
    if (!future.cancel(true)) {
      Conditions.checkState(null, future.isDone)
      val failure: Exception
      // get() cannot block here because isDone was just checked. A failure is logged as a warning
      // rather than rethrown.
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
      Logger.w(input.`this$0`.mTag, "Unable to cancel the input buffer: $failure")
    }
  }

  private fun notifyObserver() {
    @Suppress("UNCHECKED_CAST")
    (receiver as androidx.camera.core.impl.Observable.Observer<Any?>).onNewData(argument)
  }

  /**
   * Format changes that arrive after a codec reset are only logged. In CONFIGURED, ERROR and
   * RELEASED they are ignored. In the six started, stopping or pending states they are forwarded,
   * and any other state throws.
   */
  private fun onOutputFormatChanged() {
    val callback = receiver as EncoderImpl.MediaCodecCallback
    val format = argument as MediaFormat?
    if (callback.mCodecReset) {
      Logger.w(callback.`this$0`.mTag, "Receives onOutputFormatChanged after codec is reset.")
    } else {
      when (callback.`this$0`.state) {
        EncoderImpl.State.CONFIGURED, EncoderImpl.State.ERROR, EncoderImpl.State.RELEASED -> {}
        EncoderImpl.State.STARTED,
        EncoderImpl.State.PAUSED,
        EncoderImpl.State.STOPPING,
        EncoderImpl.State.PENDING_START_PAUSED,
        EncoderImpl.State.PENDING_START,
        EncoderImpl.State.PENDING_RELEASE -> {
          val encoderCallback: EncoderCallback
          val executor: Executor
          // The callback and its executor are read together under mLock, so both come from the
          // same assignment. The post itself happens after the lock is released.
          synchronized(callback.`this$0`.mLock) {
            val encoder = callback.`this$0`
            encoderCallback = encoder.mEncoderCallback
            executor = encoder.mEncoderCallbackExecutor
          }
          try {
            // If the executor refuses the task, the failure is logged as an error and this format
            // change is not delivered.
            executor.execute(TaskRunnable(11, encoderCallback, format))
          } catch (e: RejectedExecutionException) {
            Logger.e(callback.`this$0`.mTag, "Unable to post to the supplied executor.", e)
          }
        }
        else -> throw IllegalStateException("Unknown state: " + callback.`this$0`.state)
      }
    }
  }

  private fun deliverConstantValue() {
    @Suppress("UNCHECKED_CAST")
    val observer = argument as androidx.camera.core.impl.Observable.Observer<Any?>
    val source = receiver as ConstantObservable<*>
    try {
      // get() blocks until the value future completes. A CancellationException is not caught and
      // escapes from run.
      observer.onNewData(source.mValueFuture.get())
    } catch (e: ExecutionException) {
      observer.onError(e)
    } catch (e: InterruptedException) {
      observer.onError(e)
    }
  }

  private fun reportError() {
    // The cast requires an Exception, not just any Throwable. The canonical name used as the error
    // code is null for anonymous and local classes.
    val exception: Throwable = argument as Exception
    val canonicalName = exception.javaClass.canonicalName
    val localizedMessage = exception.localizedMessage
    (receiver as EventSink).error(canonicalName, localizedMessage, null)
  }

  private fun runThenScheduleNext() {
    val task = argument as Runnable
    val slot = receiver as Runnable
    try {
      task.run()
    } finally {
      // Being in finally, scheduleNext runs even when the task throws, and the task's exception
      // still propagates out of run.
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
    val entry = receiver as AudioRendererEventListener.EventDispatcher
    val listener = entry.listener
    val payload = argument as androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig?
    (listener as androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener).player.analyticsCollector.onAudioTrackInitialized(payload)
  }

  private fun updateForeground() {
    val task = receiver as WorkForegroundRunnable
    @Suppress("UNCHECKED_CAST")
    val target = argument as SettableFuture<Any?>
    // A cancelled task future cancels the target, allowing interruption. Otherwise the target
    // follows the worker's foreground-info future and completes when it does.
    if (!task.future.isCancelled) {
      target.setFuture(task.worker.foregroundInfoAsync)
    } else {
      target.cancel(true)
    }
  }

  private fun showWidget() {
    val container = receiver as PlotlineWidgetView
    val context = container.context
    val data = argument as FlowStep
    // targetView is assigned before the null check, so a failed build also replaces any earlier
    // view reference. On that path the current children are left in place and 0x0 is reported.
    container.targetView = TemplateViewBuilder.createView(context, data, ActionClickListener(container, data, 0))
    if (container.targetView == null) {
      container.widgetListener?.onSizeChanged(0, 0)
    } else {
      container.removeAllViews()
      val id = data.id
      // The new view is attached only when data.id equals container.elementId. In every other
      // case the container is reset and reports 0x0.
      if (id != null) {
        val expectedId = container.elementId
        if (expectedId != null && id == expectedId) {
          container.addView(container.targetView)
          // On success this method reports no size itself; size reporting for the attached view is
          // left to the layout listener.
          container.targetView.viewTreeObserver.addOnGlobalLayoutListener(WidgetResizeListener(container))
          return
        }
      }
      container.reset()
      container.widgetListener?.onSizeChanged(0, 0)
    }
  }

  private fun submitToSession() {
    val requests = argument as ArrayList<*>?
    val controller = receiver as SessionController
    // The tracker is read before submit, and release runs in finally, so it is released once per
    // run whether submit returns or throws. An exception from submit still propagates.
    val tracker = controller.tracker
    try {
      controller.submit(requests)
    } finally {
      tracker.release()
    }
  }
}
