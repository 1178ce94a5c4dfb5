// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

/** The camera side of one take-picture request. */
public class CameraRequest {
  private boolean aborted;

  public boolean isAborted() {
    return aborted;
  }

  public void abort() {
    aborted = true;
  }
}
