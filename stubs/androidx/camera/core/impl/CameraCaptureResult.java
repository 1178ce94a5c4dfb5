// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import androidx.camera.core.impl.utils.ExifData;

/** The camera's metadata of one capture. */
public interface CameraCaptureResult {
  TagBundle getTagBundle();

  long getTimestamp();

  void populateExifData(ExifData.Builder exifBuilder);
}
