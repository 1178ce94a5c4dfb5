// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Controls a camera's zoom, torch, focus and metering. */
public interface CameraControl {
  /** A control operation was cancelled: the camera closed, or a newer call replaced it. */
  final class OperationCanceledException extends Exception {
    public OperationCanceledException(String message) {
      super(message);
    }
  }

  ListenableFuture<Void> setZoomRatio(float ratio);

  ListenableFuture<Void> enableTorch(boolean torch);

  ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);

  ListenableFuture<Void> cancelFocusAndMetering();
}
