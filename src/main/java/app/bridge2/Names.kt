// Library members that the merged classes reach although the library keeps them to itself: each reads or calls the real one.
package app.bridge2

import android.hardware.Camera
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.dispatch.ProcessingInfo
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import com.journeyapps.barcodescanner.camera.PreviewCallback

/**
 * The capture request's file options, which are null for an in-memory request; CallbackRunnable
 * kind 2 uses this to pick the callback.
 */
internal val ProcessingInfo.fileOptions get() = completer.request.mode()
internal val CameraInstance.controller: CameraManager get() = com.journeyapps.barcodescanner.camera.cameraManagerOf(this)
/**
 * Reads CameraManager's private field by reflection on every access, and throws
 * NoSuchFieldException if that class declares no such field.
 */
internal val CameraManager.previewing: Boolean get() = CameraManager::class.java.getDeclaredField("previewing").run { isAccessible = true; getBoolean(this@previewing) }
internal val CameraManager.previewCallback: Camera.PreviewCallback get() = CameraManager::class.java.getDeclaredField("cameraPreviewCallback").run { isAccessible = true; get(this@previewCallback) as Camera.PreviewCallback }
/**
 * getDeclaredField looks only at the runtime class's own fields, while getMethod finds a public
 * setCallback, including an inherited one.
 */
internal var Camera.PreviewCallback.callback: PreviewCallback? get() = javaClass.getDeclaredField("callback").run { isAccessible = true; get(this@callback) as PreviewCallback? }; set(value) { javaClass.getMethod("setCallback", PreviewCallback::class.java).run { isAccessible = true; invoke(this@callback, value) } }
/**
 * The !! throws NullPointerException when the wrapper's future is null.
 */
internal val WorkerWrapper.resultFuture get() = androidx.work.impl.resultFutureOf(this)!!
internal val ConstraintTracker<Any?>.currentState: Any? get() = androidx.work.impl.constraints.trackers.currentStateOf(this)
/**
 * Calls the observer's private store(Object, String) reflectively, so anything store throws
 * arrives wrapped in InvocationTargetException.
 */
internal fun io.sentry.cache.PersistingOptionsObserver.storeEntity(entity: Any?, fileName: String) { javaClass.getDeclaredMethod("store", Any::class.java, String::class.java).run { isAccessible = true; invoke(this@storeEntity, entity, fileName) } }
