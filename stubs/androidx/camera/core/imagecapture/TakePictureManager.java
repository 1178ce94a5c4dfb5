// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

/** Sends take-picture requests to the camera one at a time. */
public class TakePictureManager {
  public final ImageCaptureControl mImageCaptureControl;
  public final ImagePipeline mImagePipeline;

  public TakePictureManager(ImageCaptureControl imageCaptureControl, ImagePipeline imagePipeline) {
    mImageCaptureControl = imageCaptureControl;
    mImagePipeline = imagePipeline;
  }
}
