// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.util.Size;

/** Shows the camera's frames on the surface that its surface provider gives. */
public final class Preview extends UseCase {
  private SurfaceProvider surfaceProvider;

  public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    this.surfaceProvider = surfaceProvider;
    if (getCamera() != null) requestSurface();
  }

  @Override
  protected void onBind() {
    if (surfaceProvider != null) requestSurface();
  }

  private void requestSurface() {
    surfaceProvider.onSurfaceRequested(new SurfaceRequest(new Size(640, 480)));
  }

  /** Tells the surface's consumer of a new rotation; the stand-in's requests take no transformation listener, so none is told. */
  public void sendTransformationInfoIfReady() {}

  /** Gives the preview a surface to draw on. */
  public interface SurfaceProvider {
    void onSurfaceRequested(SurfaceRequest request);
  }

  public static final class Builder {
    public Preview build() {
      return new Preview();
    }
  }
}
