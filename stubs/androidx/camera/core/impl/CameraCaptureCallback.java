// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** Told of the progress of a capture request. */
public abstract class CameraCaptureCallback {
  public void onCaptureCompleted(CameraCaptureResult result) {}

  public void onCaptureCancelled() {}
}
