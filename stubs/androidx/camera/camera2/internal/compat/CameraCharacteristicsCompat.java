// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCharacteristics;

/** A camera's fixed properties. */
public final class CameraCharacteristicsCompat {
  private final CameraCharacteristics mCameraCharacteristics;

  public CameraCharacteristicsCompat(CameraCharacteristics cameraCharacteristics) {
    mCameraCharacteristics = cameraCharacteristics;
  }

  public <T> T get(CameraCharacteristics.Key<T> key) {
    return mCameraCharacteristics.get(key);
  }
}
