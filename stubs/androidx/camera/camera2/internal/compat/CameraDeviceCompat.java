// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;
import java.util.concurrent.Executor;

/** A camera device's helpers. */
public final class CameraDeviceCompat {
  private CameraDeviceCompat() {}

  /** Runs a device state callback's events on an executor. */
  public static final class StateCallbackExecutorWrapper {
    public final Executor mExecutor;
    public final CameraDevice.StateCallback mWrappedCallback;

    public StateCallbackExecutorWrapper(Executor executor, CameraDevice.StateCallback wrappedCallback) {
      mExecutor = executor;
      mWrappedCallback = wrappedCallback;
    }
  }
}
