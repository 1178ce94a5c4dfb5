// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.view;

import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Follows a preview stream: it is streaming once the camera runs and the next frame has been drawn. */
public final class PreviewStreamStateObserver {
  public final PreviewViewImplementation mPreviewViewImplementation;
  private boolean mStreaming;

  public PreviewStreamStateObserver(PreviewViewImplementation implementation) {
    mPreviewViewImplementation = implementation;
  }

  /** The camera has started: waits for the next frame, then the stream counts as streaming. */
  public ListenableFuture<Void> startPreviewStreamStateFlow() {
    mStreaming = false;
    AsyncFunction<Void, Void> waitForFrame = v -> mPreviewViewImplementation.waitForNextFrame();
    ListenableFuture<Void> frame;
    try {
      frame = waitForFrame.apply(null);
    } catch (Exception e) {
      return Futures.immediateFailedFuture(e);
    }
    frame.addListener(() -> mStreaming = true, Runnable::run);
    return frame;
  }

  public boolean isStreaming() {
    return mStreaming;
  }
}
