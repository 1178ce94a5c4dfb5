// Names the merged classes use for CameraX surface outputs: each points at the real class.
package app.listener

typealias Holder = androidx.camera.core.SurfaceOutput
