// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** The states of the camera's automatic controls in a capture result. */
public final class CameraCaptureMetaData {
  private CameraCaptureMetaData() {}

  /** Auto-exposure state. */
  public enum AeState {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
  }
}
