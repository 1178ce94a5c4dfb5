// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.interop;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

/** The Camera2 view of a camera's info: its Camera2 id. */
public final class Camera2CameraInfo {
  private final String cameraId;

  public Camera2CameraInfo(String cameraId) {
    this.cameraId = cameraId;
  }

  /** The Camera2 view of a camera: the stand-in's back camera is Camera2 id "0", its front one "1". */
  public static Camera2CameraInfo from(CameraInfo cameraInfo) {
    return new Camera2CameraInfo(cameraInfo.getLensFacing() == CameraSelector.LENS_FACING_FRONT ? "1" : "0");
  }

  public String getCameraId() {
    return cameraId;
  }
}
