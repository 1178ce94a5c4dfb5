// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/** What is known of a captured frame. */
public interface ImageInfo {
  TagBundle getTagBundle();

  long getTimestamp();

  int getRotationDegrees();

  void populateExifData(ExifData.Builder exifBuilder);
}
