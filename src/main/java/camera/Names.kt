// Names the merged classes use for CameraX's capture classes and the capture result hand-off: each points at the real class.
package camera

typealias CameraTask = app.camera.CameraTaskRunner
typealias Capture = androidx.camera.core.ImageCapture
