// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

import android.app.Activity
import androidx.camera.core.CameraControl
import androidx.work.CoroutineWorker
import app.render.AnimatedDrawable
import app.render.layer.CompositeLayer
import com.journeyapps.barcodescanner.CaptureManager
import android.os.Handler
import android.os.Message
import androidx.camera.core.SurfaceOutput
import androidx.camera.video.Recorder
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder
import com.google.firebase.perf.util.Timer
import com.journeyapps.barcodescanner.camera.CameraInstance
import java.util.concurrent.Executor
import com.google.firebase.perf.v1.TraceMetric

internal fun CameraControl.future() = cancelFocusAndMetering()
internal var AppStartTrace.y: Timer? get() = onDrawPostAtFrontOfQueueTime; set(value) { onDrawPostAtFrontOfQueueTime = value }
internal val AppStartTrace.d: TraceMetric.Builder get() = experimentTtid
internal fun AppStartTrace.c(): Timer = startTimerCompat
internal fun AppStartTrace.f(metric: TraceMetric.Builder) = logExperimentTrace(metric)
internal val Timer.a: Long get() = micros
internal fun Timer.b(end: Timer?) = getDurationMicros(end)
internal fun TraceMetric.Builder.setStartTime(clientStartTimeUs: Long): TraceMetric.Builder = setClientStartTimeUs(clientStartTimeUs)
internal fun TraceMetric.Builder.setDuration(durationUs: Long): TraceMetric.Builder = setDurationUs(durationUs)
// CaptureManager's timeout lambda reads its activity and closes through members it keeps to itself.
internal val CaptureManager.a: Activity get() = CaptureManager::class.java.getDeclaredField("activity").apply { isAccessible = true }.get(this) as Activity
internal fun CaptureManager.a() { CaptureManager::class.java.getDeclaredMethod("closeAndFinish").apply { isAccessible = true }.invoke(this) }

internal val AnimatedDrawable.layer: CompositeLayer? get() = rootLayer
internal fun AnimatedDrawable.Progress.currentValue() = progress
internal val HttpMetric.builder: NetworkRequestMetricBuilder get() = networkMetricBuilder
internal fun NetworkRequestMetricBuilder.setRequestPayloadBytes(bytes: Int) = setRequestPayloadBytes(bytes.toLong())
internal fun NetworkRequestMetricBuilder.setResponsePayloadBytes(bytes: Int) = setResponsePayloadBytes(bytes.toLong())
internal var Recorder.audioLevel: Double get() = mAudioAmplitude; set(value) { mAudioAmplitude = value }
internal fun Handler.dispatch(message: Message) = dispatchMessage(message)

internal val CoroutineWorker.h get() = CoroutineWorkerParts.future(this)
internal val CoroutineWorker.e get() = CoroutineWorkerParts.job(this)
internal val VideoRendererEventListener.EventDispatcher.componentListener: VideoRendererEventListener get() = listener
internal val VideoRendererEventListener.`this$0`: ExoPlayerImpl get() = (this as ExoPlayerImpl.ComponentListener).player
internal val ExoPlayerImpl.r: AnalyticsCollector get() = analyticsCollector
internal fun AnalyticsCollector.c(counters: DecoderCounters) = onVideoDisabled(counters)
internal var ExoPlayerImpl.S: Format? get() = videoFormat; set(value) { videoFormat = value }
internal var ExoPlayerImpl.e0: DecoderCounters? get() = videoDecoderCounters; set(value) { videoDecoderCounters = value }
internal val CameraInstance.cameraOpen: Boolean get() = isOpen
internal val CameraInstance.scheduler: Executor get() = Executor { com.journeyapps.barcodescanner.camera.enqueueOnCameraThread(this, it) }
internal fun Executor.post(task: Runnable) = execute(task)
