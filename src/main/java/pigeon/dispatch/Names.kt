// Names the merged classes use for library members: each hands on to the real member.
package pigeon.dispatch

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraControl
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.view.PreviewStreamStateObserver
import androidx.camera.view.PreviewViewImplementation
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.common.util.concurrent.ListenableFuture

internal val PreviewStreamStateObserver.initializer: PreviewViewImplementation get() = mPreviewViewImplementation
@Suppress("UNCHECKED_CAST") internal fun PreviewViewImplementation.future(): ListenableFuture<Any?> = waitForNextFrame() as ListenableFuture<Any?>
@Suppress("UNCHECKED_CAST") internal var RequestWithCallback.completer: Completer<Any?> get() = mCaptureCompleter as Completer<Any?>; set(value) { mCaptureCompleter = value as Completer<Void> }
internal val DeferrableSurface.a: Any get() = mLock
internal var DeferrableSurface.f: Completer<Void?> get() = mTerminationCompleter; set(value) { mTerminationCompleter = value }
internal fun Camera2CameraControl?.addOptions(options: CaptureRequestOptions?): ListenableFuture<Void> = this!!.addCaptureRequestOptions(options!!)
internal fun CameraControl.setZoom(ratio: Float): ListenableFuture<Void> = setZoomRatio(ratio)
