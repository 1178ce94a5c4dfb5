// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Turns the flash unit on and off as a torch; no device, so the state is only kept. */
public final class TorchControl {
  public boolean mTargetTorchEnabled;

  public void enableTorchInternal(CallbackToFutureAdapter.Completer<Void> completer, boolean torch) {
    mTargetTorchEnabled = torch;
    if (completer != null) {
      completer.set(null);
    }
  }
}
