// Names the merged classes use for CameraX classes: each points at the real class.
package app.bridge4

typealias BridgeRequest = androidx.camera.core.DynamicRange
typealias SurfaceRequest = androidx.camera.core.SurfaceRequest

/** CameraX's Logger under the names the merged classes call: each hands on to the real member. */
object Logger {
    @JvmStatic fun debug(tag: String, message: String) = androidx.camera.core.Logger.d(tag, message)
    @JvmStatic fun warn(tag: String, message: String) = androidx.camera.core.Logger.w(tag, message)
}
