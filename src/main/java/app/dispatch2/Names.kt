// Names the merged classes use for library members under R8's or their own names: each hands on to the real member.
package app.dispatch2

import android.webkit.WebView
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import androidx.camera.video.Recorder
import androidx.camera.video.VideoEncoderSession
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import app.listener.GlRenderer
import app.listener.Listeners
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.components.EventBus
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import webview.WebViewCallbacks
import webview.WebViewClientBridge

internal val Listeners.delegate: GlRenderer get() = renderer
internal fun GlRenderer.handle(dynamicRange: DynamicRange) { setActive(true); prepare() }
@Suppress("UNCHECKED_CAST") internal fun EventBus.dispatch(event: Event<*>, handler: Map.Entry<*, *>) = (handler.key as EventHandler<Any?>).handle(event as Event<Any?>)
internal fun WebViewClientBridge.send(client: WebViewCallbacks.Client, view: WebView, url: String, callback: (Result<Unit>) -> Unit) = onPageStarted(client, view, url, callback)
internal fun MediaSourceEventListener.dispatchLoadData(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) = onUpstreamDiscarded(windowIndex!!, mediaPeriodId, mediaLoadData)
internal var Recorder.encoderSession: VideoEncoderSession get() = mVideoEncoderSession; set(value) { mVideoEncoderSession = value }
internal val Recorder.encoderFactory get() = mVideoEncoderFactory
internal val Recorder.sequentialExecutor get() = mSequentialExecutor
internal val Recorder.executor get() = mExecutor
internal val Recorder.resourceState get() = mMediaSpec
internal val Recorder.provider get() = mResolvedEncoderProfiles
internal var VideoEncoderSession.state: VideoEncoderSession.State get() = mVideoEncoderState; set(value) { mVideoEncoderState = value }
internal var VideoEncoderSession.surfaceRequest: SurfaceRequest? get() = mSurfaceRequest; set(value) { mSurfaceRequest = value }
internal var VideoEncoderSession.releasedFuture: ListenableFuture<Any?> get() = mReleasedFuture; set(value) { mReleasedFuture = value }
internal var VideoEncoderSession.readyFuture: ListenableFuture<Any?> get() = mReadyToReleaseFuture; set(value) { mReadyToReleaseFuture = value }
internal val VideoEncoderSession.executor get() = mExecutor
