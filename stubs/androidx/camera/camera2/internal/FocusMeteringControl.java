// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.Executor;

/** Focus and metering regions; no device, so a cancel only ends at once. */
public final class FocusMeteringControl {
  public final Executor mExecutor;
  public boolean mIsFocusMeteringActive;

  public FocusMeteringControl(Executor executor) {
    mExecutor = executor;
  }

  public void cancelFocusAndMeteringInternal(CallbackToFutureAdapter.Completer<Void> completer) {
    mIsFocusMeteringActive = false;
    if (completer != null) {
      completer.set(null);
    }
  }
}
