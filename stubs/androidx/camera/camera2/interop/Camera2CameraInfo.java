// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.interop;

/** The Camera2 view of a camera's info: its Camera2 id. */
public final class Camera2CameraInfo {
  private final String cameraId;

  public Camera2CameraInfo(String cameraId) {
    this.cameraId = cameraId;
  }

  public String getCameraId() {
    return cameraId;
  }
}
