// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.interop;

import java.util.concurrent.Executor;

/** Camera2 capture-request options set on a camera; no device, so they are only kept. */
public final class Camera2CameraControl {
  public final Executor mExecutor;
  public final Object mLock = new Object();
  public boolean mIsActive;

  public Camera2CameraControl(Executor executor) {
    mExecutor = executor;
  }

  /** Applies the pending options; with no device, the update is done at once. */
  public void updateConfig(androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void> completer) {
    if (completer != null) {
      completer.set(null);
    }
  }
}
