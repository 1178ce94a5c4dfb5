// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import java.util.concurrent.Executor;

/** A camera capture session's helpers. */
public final class CameraCaptureSessionCompat {
  private CameraCaptureSessionCompat() {}

  /** Runs a capture callback's events on an executor. */
  public static final class CaptureCallbackExecutorWrapper {
    public final Executor mExecutor;
    public final CameraCaptureSession.CaptureCallback mWrappedCallback;

    public CaptureCallbackExecutorWrapper(Executor executor, CameraCaptureSession.CaptureCallback wrappedCallback) {
      mExecutor = executor;
      mWrappedCallback = wrappedCallback;
    }
  }

  /** Runs a session state callback's events on an executor. */
  public static final class StateCallbackExecutorWrapper {
    public final Executor mExecutor;
    public final CameraCaptureSession.StateCallback mWrappedCallback;

    public StateCallbackExecutorWrapper(Executor executor, CameraCaptureSession.StateCallback wrappedCallback) {
      mExecutor = executor;
      mWrappedCallback = wrappedCallback;
    }
  }
}
