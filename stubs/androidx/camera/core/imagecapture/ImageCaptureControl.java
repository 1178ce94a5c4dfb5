// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

/** What the take-picture manager asks of its ImageCapture. */
public interface ImageCaptureControl {
  void lockFlashMode();

  void unlockFlashMode();
}
