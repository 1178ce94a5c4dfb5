// Names the merged classes use for members of library and project classes: each hands on to the real member.
package app.dispatch

import androidx.camera.video.internal.encoder.EncoderImpl
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import workimpl.ConstraintTrackingWorker

internal val ProcessingInfo.callback get() = completer
internal val CaptureCompleter.aborted get() = finished
internal val CaptureCompleter.captureSignal get() = captureState
internal fun CaptureCompleter.markComplete() = markFinished()
internal fun CaptureQuirks.appExecutor() = getExecutor()
internal val Transport<*>.context: TransportContext get() = com.google.android.datatransport.runtime.transportContextOf(this)
internal fun Uploader.upload(context: TransportContext, attempt: Int) = logAndUpdateState(context, attempt)
internal fun <T> androidx.camera.core.impl.Observable.Observer<T>.a(value: T) = onNewData(value)
internal val <T> androidx.camera.core.impl.ConstantObservable<T>.a get() = mValueFuture
internal val <T> com.google.common.util.concurrent.ListenableFuture<T>.a: T get() = get()
internal val EncoderImpl.tag get() = mTag
internal val EncoderImpl.lock get() = mLock
internal val EncoderImpl.callback get() = mEncoderCallback
internal val EncoderImpl.callbackExecutor get() = mEncoderCallbackExecutor
internal val EncoderImpl.MediaCodecCallback.codecReset get() = mCodecReset
internal val ConstraintTrackingWorker.future get() = m
internal fun Runnable.scheduleNext() = androidx.work.impl.utils.scheduleNextOf(this)
internal val androidx.work.impl.utils.WorkForegroundRunnable.future get() = androidx.work.impl.utils.futureOf(this)
internal val androidx.work.impl.utils.WorkForegroundRunnable.worker get() = androidx.work.impl.utils.workerOf(this)
internal fun androidx.work.ListenableWorker.foregroundInfoAsync() = getForegroundInfoAsync()
internal fun com.google.firebase.messaging.FcmLifecycleCallbacks.a(intent: android.content.Intent?) = logNotificationOpen(intent)
internal val androidx.media3.exoplayer.audio.AudioRendererEventListener.`this$0`: androidx.media3.exoplayer.ExoPlayerImpl get() = (this as androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener).player
internal val androidx.media3.exoplayer.ExoPlayerImpl.r get() = analyticsCollector
internal fun androidx.media3.exoplayer.analytics.AnalyticsCollector.m(config: androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig?) = onAudioTrackInitialized(config)
