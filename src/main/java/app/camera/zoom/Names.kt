// Names the merged classes use for CameraX's config keys: each points at the real class.
package app.camera.zoom

typealias CameraConstants = androidx.camera.core.impl.UseCaseConfig
