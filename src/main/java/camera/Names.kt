// Names the merged classes use for CameraX's capture classes and the capture result hand-off: each points at the real class.
package camera

typealias CameraTask = app.camera.CameraTaskRunner
typealias Capture = androidx.camera.core.ImageCapture
// The camera info whose sensor rotation CameraInfoHostApi.getSensorRotationDegrees reads (app/story/CallbackDispatcher 22).
typealias ValueSource = androidx.camera.core.CameraInfo

fun ValueSource.readValue(): Int = sensorRotationDegrees
