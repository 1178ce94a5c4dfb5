// Names the merged classes use for CameraX's thread checks: each points at the real class.
package app.util

typealias Log2 = androidx.camera.core.impl.utils.Threads
