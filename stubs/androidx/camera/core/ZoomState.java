// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

public interface ZoomState {
  float getZoomRatio();

  float getMaxZoomRatio();

  float getMinZoomRatio();

  float getLinearZoom();
}
