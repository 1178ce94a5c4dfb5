// Names the merged classes use for CameraX's core classes: each points at the real class.
package androidx.camera.core

typealias f_2 = SafeCloseImageReaderProxy
typealias d_2 = ImageProxy
