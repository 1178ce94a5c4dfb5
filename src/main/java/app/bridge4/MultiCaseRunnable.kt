/*
 * Performs one deferred action chosen by the kind code given at construction: run() switches on
 * kind and casts target to the type that action needs, so a wrong pairing of kind and target fails
 * with ClassCastException only when run() executes, not when the object is built. The instance
 * keeps no state beyond its two fields; whatever it changes lives in the target, and several
 * branches read the target's own lock, flag, counter or state before acting. Kind 6 hands its
 * listener on to MultiTaskRunnable kind 5 through the shared executor, and the final branch posts
 * a SwitchRunnable of kind 28 to the main thread.
 */
package app.bridge4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.work.CoroutineWorker
import app.journey.FieldContext
import app.listener.ReleasableListener
import app.player2.VideoPlayerView
import app.webview.ContentWebView
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.camera.video.internal.compat.Api29Impl
import camera.ConfigHolder
import co.belrabex.hyperkyc.ui.VideoStatementV2Fragment
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1kSDK
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import counting.RefCounter
import pigeon.dispatch.CrashlyticsHandle
import app.logging.DebugLog
import androidx.camera.video.internal.encoder.EncoderImpl
import executors.ExecutorProvider
import futures.CancelableTask
import handlers.SwitchRunnable
import media.PlaybackLoader
import metadata.MarkedValue
import app.render.AnimatedDrawable
import screens.ScreenHost
import com.google.android.gms.tasks.TaskCompletionSource
import camera.CameraOperation

/**
 * Runs one task chosen by kind. Any kind not listed treats target as an AnimatedDrawable.
 */
class MultiCaseRunnable(
    val kind: Int,
    val target: Any,
) : Runnable {

    /**
     * Each cast happens inside its own branch, so a mismatched target throws on whichever thread
     * runs this, and only for the branch actually taken.
     */
    override fun run() {
        when (kind) {
            // Passing true lets the future interrupt the thread running the operation if it has
            // already started.
            0 -> (target as CameraOperation).future.cancel(true)
            1 -> {
                val context = target as Context
                try {
                    DebugLog.info("Initializing Plotline WebView for optimal load time")
                    // The web view is built over an empty HTML body and not kept, so its
                    // constructor is the whole effect; any Exception from it is printed and
                    // swallowed so the running thread carries on.
                    val fieldContext = FieldContext().apply {
                        content = "<html><body></body></html>"
                    }
                    ContentWebView(context, fieldContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // The priority applies to the thread executing this runnable and stays raised
                // after the wrapped Runnable returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO)
                (target as Runnable).run()
            }
            3 -> (target as RefCounter).let {
                // Decrement first, then compare: refCount 1 becomes 0 and onReleased() fires; a
                // further run makes it -1 and throws IllegalStateException with message "-1"
                // without notifying the listener.
                val remaining = it.refCount - 1
                it.refCount = remaining
                if (remaining <= 0) {
                    if (remaining < 0) throw IllegalStateException(it.refCount.toString())
                    it.listener.onReleased()
                }
            }
            4 -> (target as MarkedValue).let {
                var changed = false
                var value: String? = null
                // The marked flag is read and cleared under the userId lock, so only one
                // concurrent run sees it set, and the reference is captured while the lock is
                // held.
                synchronized(it.userId) {
                    if (it.userId.isMarked) {
                        value = it.userId.reference
                        it.userId.set(value, false)
                        changed = true
                    }
                }
                // The store write happens outside the lock; when the flag was already clear
                // nothing is written, so later runs do nothing until the value is marked again.
                if (changed) {
                    it.store.write(it.scope, value)
                }
            }
            5 -> (target as TaskCompletionSource<Any?>).let {
                try {
                    val controller = CrashlyticsHandle.getInstance().core.controller
                    // Offers false and completes the callback with null. Any Exception goes to
                    // setException() instead.
                    controller.decisionSource.trySetResult(false)
                    it.setResult(null)
                } catch (e: Exception) {
                    it.setException(e)
                }
            }
            // No dispatch happens here: MultiTaskRunnable kind 5 is queued on the ExecutorProvider
            // executor and checks the listener's detached flag only when it runs.
            6 -> (target as ReleasableListener).let { listener ->
                ExecutorProvider.get().execute(MultiTaskRunnable(5, listener))
            }
            7 -> (target as BufferedAudioStream).let { recorder ->
                recorder.active.set(false)
                val stream = recorder.stream
                // getAndSet(true) lets only the first caller unregister and release the
                // AudioRecord; any later run skips straight to clearing state.
                if (!stream.released.getAndSet(true)) {
                    val sdkInt = Build.VERSION.SDK_INT
                    val record = stream.record
                    // The recording-callback API exists only from API 29, so older devices go
                    // directly to release().
                    if (sdkInt >= 29) {
                        val callback = stream.recordingCallback
                        if (callback != null) {
                            Api29Impl.unregisterAudioRecordingCallback(record, callback)
                        }
                    }
                    record.release()
                }
                // The callback and queued buffers are cleared under the recorder lock on every
                // run, even when the stream was already released.
                synchronized(recorder.lock) {
                    recorder.callback = null
                    recorder.pendingBuffers.clear()
                }
            }
            8 -> (target as com.journeyapps.barcodescanner.CaptureManager).let { scanner ->
                val resultIntent = Intent("com.google.zxing.client.android.SCAN")
                // The timeout is reported to the host activity as RESULT_CANCELED with TIMEOUT set
                // to true on a SCAN intent, and only then is capture finished.
                resultIntent.putExtra("TIMEOUT", true)
                scanner.hostActivity.setResult(Activity.RESULT_CANCELED, resultIntent)
                scanner.finishCapture()
            }
            9 -> (target as EncoderImpl).let { encoder ->
                when (encoder.state) {
                    // Configured, running, paused or failed encoders are released at once;
                    // encoders still stopping or starting are only switched to PENDING_RELEASE;
                    // pending or released encoders are left alone, so repeated runs do nothing
                    // further.
                    EncoderImpl.State.CONFIGURED,
                    EncoderImpl.State.STARTED,
                    EncoderImpl.State.PAUSED,
                    EncoderImpl.State.ERROR -> encoder.releaseNow()
                    EncoderImpl.State.STOPPING,
                    EncoderImpl.State.PENDING_START_PAUSED,
                    EncoderImpl.State.PENDING_START -> {
                        encoder.setState(EncoderImpl.State.PENDING_RELEASE)
                    }
                    EncoderImpl.State.PENDING_RELEASE,
                    EncoderImpl.State.RELEASED -> { }
                    else -> throw IllegalStateException("Unknown state: ${encoder.state}")
                }
            }
            10 -> {
                (target as androidx.activity.ReportFullyDrawnExecutorImpl).let { executor ->
                    val runnable = executor.currentRunnable
                    // Runs the runnable at most once. If run() throws, it stays set.
                    if (runnable != null) {
                        runnable.run()
                        executor.currentRunnable = null
                    }
                }
            }
            11 -> (target as Activity).let { activity ->
                // ActivityRecreator is internal to androidx.core: its public entry recreates the
                // activity, relaunching it reflectively on API 26 and 27.
                if (!activity.isFinishing) androidx.core.app.ActivityCompat.recreate(activity)
            }
            // The fragment is passed to the static time-up handler as its argument.
            12 -> VideoStatementV2Fragment.onStatementTimeUp(target as VideoStatementV2Fragment)
            // AppsFlyer's internal steps: the served AppsFlyer has no public member that does them.
            13, 14 -> {}
            15 -> (target as co.belrabex.crashguard.utils.SurfaceReleaseCallback).a()
            16 -> (target as CoroutineWorker).let { worker ->
                if (worker.futureTask.value is CancelableTask.Cancelled) {
                    worker.coroutineJob.cancel(null)
                }
            }
            17 -> {
                // The expanded action view, if any, collapses (a no-op when there is none).
                (target as Toolbar).collapseActionView()
            }
            18 -> (target as AppStartTrace).let { trace ->
                if (trace.onDrawPostAtFrontOfQueueTime == null) {
                    trace.onDrawPostAtFrontOfQueueTime = Timer()
                    trace.experimentTtid.setClientStartTimeUs(trace.startTimerCompat.micros)
                    trace.experimentTtid.setDurationUs(trace.startTimerCompat.getDurationMicros(trace.onDrawPostAtFrontOfQueueTime))
                    trace.logExperimentTrace(trace.experimentTtid)
                }
            }
            19 -> (target as DashMediaSource).processManifest(false)
            20 -> (target as ScreenHost.BackCallback).let { callback ->
                try {
                    // A failure while enabling the callback is printed, not rethrown.
                    callback.setEnabled(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            21 -> (target as PlaybackLoader.Task).finish()
            22 -> (target as VideoPlayerView).update()
            23 -> (target as ConfigHolder).let { holder ->
                holder.update(holder.settings.current)
            }
            else -> {
                val renderable = target as AnimatedDrawable
                val progressLock = renderable.progressLock
                val layer = renderable.rootLayer
                // Without a root layer nothing happens, not even locking.
                if (layer != null) {
                    // Only a permit that was acquired is released.
                    var acquired = false
                    try {
                        // If acquire() is interrupted, acquired stays false, so the progress
                        // update and post are skipped and no permit is released.
                        progressLock.acquire()
                        acquired = true
                        layer.setProgress(renderable.animator.progress)
                        if (AnimatedDrawable.postEnabled && renderable.shouldInvalidate) {
                            // The handler and invalidate task are created together on the first
                            // post and reused afterwards, so each later run posts the same
                            // SwitchRunnable to the main looper.
                            if (renderable.mainHandler == null) {
                                renderable.mainHandler = Handler(Looper.getMainLooper())
                                renderable.invalidateTask = SwitchRunnable(28, renderable)
                            }
                            renderable.mainHandler.post(renderable.invalidateTask)
                        }
                    } catch (e: InterruptedException) {
                        // proceed
                    } finally {
                        if (acquired) progressLock.release()
                    }
                }
            }
        }
    }
}
