// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Controls a camera's zoom, torch, focus and metering. */
public interface CameraControl {
  ListenableFuture<Void> setZoomRatio(float ratio);

  ListenableFuture<Void> enableTorch(boolean torch);

  ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);

  ListenableFuture<Void> cancelFocusAndMetering();
}
