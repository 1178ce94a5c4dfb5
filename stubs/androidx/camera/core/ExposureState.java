// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.util.Range;
import android.util.Rational;

/** The camera's exposure compensation: its index, range and step. */
public interface ExposureState {
  int getExposureCompensationIndex();

  Range<Integer> getExposureCompensationRange();

  Rational getExposureCompensationStep();
}
