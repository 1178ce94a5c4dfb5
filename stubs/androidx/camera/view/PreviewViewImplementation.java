// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.view;

import com.google.common.util.concurrent.ListenableFuture;

/** How a PreviewView draws the preview (on a SurfaceView or a TextureView). */
public abstract class PreviewViewImplementation {
  /** Completes when the next frame has been drawn. */
  public abstract ListenableFuture<Void> waitForNextFrame();
}
