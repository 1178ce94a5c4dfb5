/*
 * Defines the contract between a CameraX camera and its host: the camera reports readiness,
 * layout, preview frames, detected faces and picture outcomes through the callbacks, and asks the
 * host for aspect ratio, megapixel targets, the high-resolution choice and where photos go.
 */
package co.belrabex.hypersnapsdk.cameras.camerax

import androidx.camera.core.ImageProxy as d_2
import co.belrabex.hypersnapsdk.utils.HVLogUtils
import android.hardware.Camera.Face as DetectedFace
import java.io.File

abstract class HyperCameraXHost {

    abstract fun onReady()

    abstract fun onLayoutChange()

    abstract fun onCamerasFound(cameraCount: Int)

    abstract fun showCrossHair(size: Float, displacement: Float, show: Boolean)

    abstract fun onViewDimensionChange(width: Int, height: Int)

    abstract fun onNewPreviewFrame(frame: d_2)

    abstract fun onFaceDetection(faces: Array<DetectedFace>?)

    abstract fun onPictureTaken()

    abstract fun onPictureReady(data: ByteArray?)

    abstract fun onPictureSaved(file: File)

    abstract fun onPictureFailed()

    abstract fun onCameraFlipCallback()

    abstract fun zoomMaxLevel(zoomMax: Int)

    abstract fun getAspectRatio(): Int

    abstract fun getPictureMegapixels(): Float
    abstract fun getPreviewMegapixels(): Float

    abstract fun isShouldCaptureHighResolutionImage(): Boolean

    abstract fun getPhotoDirectory(): File?
    abstract fun getPhotoFilename(): String

    /**
     * Each read has a side effect: it creates the directory and any missing parents, then joins
     * the directory with the host's filename. When the directory is null, the path is just the
     * filename, relative to the working directory.
     */
    val photoPath: File
        get() {
            HVLogUtils.d(TAG, "getPhotoPath() called")
            val photoDirectory = getPhotoDirectory()
            photoDirectory?.mkdirs()
            return File(photoDirectory, getPhotoFilename())
        }

    companion object {
        private const val TAG = "HyperCameraXHost"
    }
}
