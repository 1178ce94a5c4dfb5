// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;
import java.util.HashSet;
import java.util.Set;

/** The camera's controls: the torch and the listeners of capture results. */
public final class Camera2CameraControlImpl {
  public final TorchControl mTorchControl = new TorchControl();
  public final CameraCaptureCallbackSet mCameraCaptureCallbackSet = new CameraCaptureCallbackSet();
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

  /** The session's capture callbacks, each with the executor it is told on. */
  public static final class CameraCaptureCallbackSet {
    public final java.util.Set<androidx.camera.core.impl.CameraCaptureCallback> mCallbacks = new HashSet<>();
    public final java.util.Map<androidx.camera.core.impl.CameraCaptureCallback, java.util.concurrent.Executor> mCallbackExecutors = new java.util.HashMap<>();

    public void addCaptureCallback(java.util.concurrent.Executor executor, androidx.camera.core.impl.CameraCaptureCallback callback) {
      mCallbacks.add(callback);
      mCallbackExecutors.put(callback, executor);
    }

    public void removeCaptureCallback(androidx.camera.core.impl.CameraCaptureCallback callback) {
      mCallbacks.remove(callback);
      mCallbackExecutors.remove(callback);
    }
  }
}
