// Names the merged classes use for library members under R8's or their own names: each hands on to the real member.
package app.bridge2

import android.hardware.Camera
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceRequest
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.dispatch.ProcessingInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import com.journeyapps.barcodescanner.camera.PreviewCallback
import io.flutter.plugin.common.MethodCall

internal fun SafeCloseImageReaderProxy.a() = safeClose()
internal fun SurfaceRequest.TransformationInfoListener.onChanged(info: SurfaceRequest.TransformationInfo) = onTransformationInfoUpdate(info)
internal val ProcessingInfo.fileOptions get() = completer.request.mode()
internal fun MethodCall.a(key: String): Any? = argument<Any?>(key)
internal val OnSuccessListener<Any?>.listener get() = this
internal val CameraInstance.controller: CameraManager get() = com.journeyapps.barcodescanner.camera.cameraManagerOf(this)
internal val CameraManager.previewing: Boolean get() = CameraManager::class.java.getDeclaredField("previewing").run { isAccessible = true; getBoolean(this@previewing) }
internal val CameraManager.previewCallback: Camera.PreviewCallback get() = CameraManager::class.java.getDeclaredField("cameraPreviewCallback").run { isAccessible = true; get(this@previewCallback) as Camera.PreviewCallback }
internal var Camera.PreviewCallback.callback: PreviewCallback? get() = javaClass.getDeclaredField("callback").run { isAccessible = true; get(this@callback) as PreviewCallback? }; set(value) { javaClass.getMethod("setCallback", PreviewCallback::class.java).run { isAccessible = true; invoke(this@callback, value) } }
internal val WorkerWrapper.resultFuture get() = androidx.work.impl.resultFutureOf(this)!!
internal fun ConstraintListener<Any?>.onStateChanged(state: Any?) = onConstraintChanged(state)
internal val ConstraintTracker<Any?>.currentState: Any? get() = androidx.work.impl.constraints.trackers.currentStateOf(this)
internal val VideoRendererEventListener.host get() = this
internal val VideoRendererEventListener.analytics get() = this
internal fun VideoRendererEventListener.onDecoderReleased(decoderName: String) = onVideoDecoderReleased(decoderName)
internal val Camera2CameraControlImpl.surfaces get() = mCameraCaptureCallbackSet
internal val Camera2CameraControlImpl.CameraCaptureCallbackSet.pending get() = mCallbacks
internal val Camera2CameraControlImpl.CameraCaptureCallbackSet.configured get() = mCallbackExecutors
internal fun androidx.media3.common.Player.currentTracks(): androidx.media3.common.Tracks = getCurrentTracks()
internal val androidx.media3.common.Tracks.Group.value get() = mediaTrackGroup
internal fun androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener.a(reader: androidx.camera.core.impl.ImageReaderProxy) = onImageAvailable(reader)
internal fun androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>.d(t: Throwable) = setException(t)
internal fun androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>.b(value: Any?) = set(value)
internal val androidx.camera.core.impl.LiveDataObservable.Result<*>.a get() = mValue
internal fun com.google.firebase.FirebaseApp.b() = delete()
internal var io.sentry.android.core.AndroidTransactionProfiler.e get() = timedOutProfilingData; set(value) { timedOutProfilingData = value }
internal fun io.sentry.android.core.AndroidTransactionProfiler.f(transaction: io.sentry.ITransaction, timedOut: Boolean, data: List<io.sentry.PerformanceCollectionData>?) = onTransactionFinish(transaction, timedOut, data)
internal fun io.sentry.cache.PersistingOptionsObserver.h(entity: Any?, fileName: String) { javaClass.getDeclaredMethod("store", Any::class.java, String::class.java).run { isAccessible = true; invoke(this@h, entity, fileName) } }
