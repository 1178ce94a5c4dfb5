// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** A camera that use cases are bound to. */
public interface Camera {
  CameraInfo getCameraInfo();

  CameraControl getCameraControl();
}
