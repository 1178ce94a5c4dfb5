// Names the merged classes use for CameraX's impl classes: each points at the real class.
package androidx.camera.core.impl

typealias O0_2 = androidx.camera.core.impl.UseCaseConfig
typealias L0_2 = androidx.camera.core.impl.Timebase
