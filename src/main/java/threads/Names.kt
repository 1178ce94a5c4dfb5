// Names the merged classes use for CameraX's thread checks: each points at the real class.
package threads

typealias ThreadChecks = androidx.camera.core.impl.utils.Threads
