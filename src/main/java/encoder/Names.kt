// Names the merged classes use for CameraX's video encoder classes: each points at the real class.
package encoder

typealias EncoderCallback = androidx.camera.video.internal.encoder.EncoderCallback
typealias InputBuffer = androidx.camera.video.internal.encoder.InputBuffer
