// Names the merged classes use for CameraX's camera2 session helpers: each points at the real class.
package camerasession

typealias SessionCallbacks = androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat
