// Names the merged classes use for CameraX image-capture internals: each points at the real class.
package capture

typealias CaptureTracker = androidx.camera.core.imagecapture.RequestWithCallback
