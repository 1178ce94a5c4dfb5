// Names the merged classes use for CameraX's Camera2 interop, nullable as the instance manager hands them out: each points at the real class.
package interop

typealias CaptureOptions = androidx.camera.camera2.interop.CaptureRequestOptions?
typealias CaptureOptionsControl = androidx.camera.camera2.interop.Camera2CameraControl?
