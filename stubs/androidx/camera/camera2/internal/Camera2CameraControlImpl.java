// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;
import java.util.HashSet;
import java.util.Set;

/** The camera's controls: the torch and the listeners of capture results. */
public final class Camera2CameraControlImpl {
  public final TorchControl mTorchControl = new TorchControl();
  private final Set<CaptureResultListener> mCaptureResultListeners = new HashSet<>();

  public void addCaptureResultListener(CaptureResultListener listener) {
    synchronized (mCaptureResultListeners) {
      mCaptureResultListeners.add(listener);
    }
  }

  /** Hands a capture result to each listener; a listener that returns true is removed. */
  public void onCaptureResult(TotalCaptureResult result) {
    synchronized (mCaptureResultListeners) {
      mCaptureResultListeners.removeIf(listener -> listener.onCaptureResult(result));
    }
  }

  /** Told of each capture result; returns true once it needs no more. */
  public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult captureResult);
  }
}
