// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal.compat.workaround;

import android.hardware.camera2.CameraCharacteristics;

/** Gives a camera property, for the checks that work around device quirks. */
public interface CameraCharacteristicsProvider {
  <T> T get(CameraCharacteristics.Key<T> key);
}
