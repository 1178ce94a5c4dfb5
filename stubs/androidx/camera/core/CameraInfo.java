// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

/** What a camera is and what state it is in. */
public interface CameraInfo {
  int getLensFacing();

  int getSensorRotationDegrees();

  LiveData<CameraState> getCameraState();

  LiveData<ZoomState> getZoomState();
}
