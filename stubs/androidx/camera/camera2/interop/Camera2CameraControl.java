// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** Camera2 capture-request options set on a camera; no device, so they are only kept. */
public final class Camera2CameraControl {
  public final Executor mExecutor;
  public final Object mLock = new Object();
  public boolean mIsActive;
  private final Map<CaptureRequest.Key<?>, Object> mOptions = new LinkedHashMap<>();

  private static final Map<androidx.camera.core.CameraControl, Camera2CameraControl> CONTROLS = new java.util.WeakHashMap<>();

  public Camera2CameraControl(Executor executor) {
    mExecutor = executor;
  }

  /** The Camera2 control of a camera's control: one each, applying on the caller's thread. */
  public static Camera2CameraControl from(androidx.camera.core.CameraControl cameraControl) {
    synchronized (CONTROLS) {
      Camera2CameraControl control = CONTROLS.get(cameraControl);
      if (control == null) CONTROLS.put(cameraControl, control = new Camera2CameraControl(Runnable::run));
      return control;
    }
  }

  /** Applies the pending options; with no device, the update is done at once. */
  public void updateConfig(androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void> completer) {
    if (completer != null) {
      completer.set(null);
    }
  }

  /** Adds the options to those set on the camera's requests; completes when they are applied. */
  public ListenableFuture<Void> addCaptureRequestOptions(CaptureRequestOptions options) {
    synchronized (mLock) {
      mOptions.putAll(options.getOptions());
    }
    return CallbackToFutureAdapter.getFuture(completer -> {
      mExecutor.execute(() -> updateConfig(completer));
      return "addCaptureRequestOptions";
    });
  }

  /** The options now set on the camera's requests. */
  public CaptureRequestOptions getCaptureRequestOptions() {
    synchronized (mLock) {
      return new CaptureRequestOptions(mOptions);
    }
  }
}
