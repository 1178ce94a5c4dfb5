// Names the merged classes use for CameraX's capture settings: each points at the real class.
package cameracore

typealias CaptureSettings = androidx.camera.core.impl.CaptureConfig
