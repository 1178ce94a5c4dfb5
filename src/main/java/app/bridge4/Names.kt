// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

typealias ProcessingException = androidx.camera.core.ImageCaptureException
typealias SurfaceHandle = androidx.camera.core.SurfaceRequest
typealias SurfaceInfo = androidx.camera.core.SurfaceRequest.TransformationInfo

/** An image-capture failure of unknown cause, as the processing node builds it. */
fun ProcessingException(message: String, cause: Throwable) = androidx.camera.core.ImageCaptureException(androidx.camera.core.ImageCapture.ERROR_UNKNOWN, message, cause)
