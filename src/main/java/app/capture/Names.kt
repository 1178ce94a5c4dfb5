// Names the merged classes use for CameraX's camera2 controls: each points at the real class.
package app.capture

typealias ConfigHolder = androidx.camera.camera2.internal.Camera2CameraControlImpl
