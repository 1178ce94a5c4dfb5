// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import androidx.camera.core.impl.CameraCaptureMetaData.AeState;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The steps of a still capture: wait for the automatic controls, turn on the torch, capture. */
public final class Camera2CapturePipeline {
  public static final Set<AeState> AE_CONVERGED_STATE_SET =
      Collections.unmodifiableSet(EnumSet.of(AeState.CONVERGED, AeState.FLASH_REQUIRED, AeState.UNKNOWN));

  private Camera2CapturePipeline() {}

  /** Whether auto-focus, auto-exposure and auto-white-balance have settled in the result. */
  public static boolean is3AConverged(TotalCaptureResult result, boolean isTorchAsFlash) {
    if (result == null) {
      return false;
    }
    Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
    Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
    Integer awb = result.get(CaptureResult.CONTROL_AWB_STATE);
    boolean afConverged = af == null || af == CaptureResult.CONTROL_AF_STATE_INACTIVE
        || af == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || af == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
        || af == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED || af == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED;
    boolean aeConverged = ae == null || ae == CaptureResult.CONTROL_AE_STATE_CONVERGED
        || ae == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED || ae == CaptureResult.CONTROL_AE_STATE_LOCKED
        || (isTorchAsFlash && ae == CaptureResult.CONTROL_AE_STATE_SEARCHING);
    boolean awbConverged = awb == null || awb == CaptureResult.CONTROL_AWB_STATE_CONVERGED
        || awb == CaptureResult.CONTROL_AWB_STATE_LOCKED;
    return afConverged && aeConverged && awbConverged;
  }

  /** One capture's run through the pipeline. */
  public static final class Pipeline {
    public final Camera2CameraControlImpl mCameraControl;
    public final long mTimeout3A;

    public Pipeline(Camera2CameraControlImpl cameraControl, long timeout3A) {
      mCameraControl = cameraControl;
      mTimeout3A = timeout3A;
    }
  }

  /** Turns the torch on before a capture that needs the flash. */
  public static final class TorchTask {
    public final Camera2CameraControlImpl mCameraControl;

    public TorchTask(Camera2CameraControlImpl cameraControl) {
      mCameraControl = cameraControl;
    }
  }

  /** Waits for the first capture result that the checker accepts, or for the timeout. */
  public static final class ResultListener implements Camera2CameraControlImpl.CaptureResultListener {
    public final ListenableFuture<TotalCaptureResult> mFuture;
    private CallbackToFutureAdapter.Completer<TotalCaptureResult> mCompleter;
    private final long mTimeLimitNs;
    private final Checker mChecker;
    private Long mTimestampOfFirstUpdateNs;

    public ResultListener(long timeLimitMs, Checker checker) {
      mTimeLimitNs = timeLimitMs * 1_000_000L;
      mChecker = checker;
      mFuture = CallbackToFutureAdapter.getFuture(completer -> {
        mCompleter = completer;
        return "waitFor3AResult";
      });
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult captureResult) {
      Long timestampNs = captureResult.get(CaptureResult.SENSOR_TIMESTAMP);
      if (timestampNs != null && mTimestampOfFirstUpdateNs == null) {
        mTimestampOfFirstUpdateNs = timestampNs;
      }
      if (timestampNs != null && mTimeLimitNs > 0 && timestampNs - mTimestampOfFirstUpdateNs > mTimeLimitNs) {
        mCompleter.set(null);
        return true;
      }
      if (mChecker != null && !mChecker.check(captureResult)) {
        return false;
      }
      mCompleter.set(captureResult);
      return true;
    }

    /** Accepts a capture result. */
    public interface Checker {
      boolean check(TotalCaptureResult captureResult);
    }
  }
}
