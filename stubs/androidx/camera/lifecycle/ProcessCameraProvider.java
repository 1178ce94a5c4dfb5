// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands out the device's cameras and binds use cases to them. The stand-in device has a back
 * camera (sensor at 90 degrees) and a front camera (270 degrees); a camera opens when a use case
 * is bound to it and closes when its last use case is unbound.
 */
public final class ProcessCameraProvider {
  private static ProcessCameraProvider instance;
  private final List<StandInCamera> cameras = Arrays.asList(new StandInCamera(CameraSelector.LENS_FACING_BACK, 90), new StandInCamera(CameraSelector.LENS_FACING_FRONT, 270));

  /**
   * The context is ignored in this stub: the first call makes the single provider, and the future
   * is complete when it is returned.
   */
  public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    return CallbackToFutureAdapter.getFuture(completer -> {
      synchronized (ProcessCameraProvider.class) {
        if (instance == null) instance = new ProcessCameraProvider();
        completer.set(instance);
      }
      return "ProcessCameraProvider.getInstance";
    });
  }

  public List<CameraInfo> getAvailableCameraInfos() {
    return new ArrayList<>(cameras);
  }

  /**
   * Unlike CameraX, which requires the main thread and opens the camera only while the lifecycle
   * owner is started, this stub ignores the owner, accepts any thread and sets the camera OPEN at
   * once.
   */
  public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
    List<CameraInfo> chosen = cameraSelector.filter(getAvailableCameraInfos());
    if (chosen.isEmpty()) throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
    StandInCamera camera = (StandInCamera) chosen.get(0);
    for (StandInCamera other : cameras) {
      for (UseCase useCase : useCases) {
        if (other != camera && other.useCases.contains(useCase)) throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
      }
    }
    for (UseCase useCase : useCases) if (camera.useCases.add(useCase)) camera.bind(useCase);
    camera.setState(CameraState.Type.OPEN);
    return camera;
  }

  public boolean isBound(UseCase useCase) {
    for (StandInCamera camera : cameras) if (camera.useCases.contains(useCase)) return true;
    return false;
  }

  /**
   * Unlike CameraX, which throws when called off the main thread, this stub accepts any thread and
   * closes a camera as soon as it has no use cases left.
   */
  public void unbind(UseCase... useCases) {
    for (StandInCamera camera : cameras) {
      for (UseCase useCase : useCases) if (camera.useCases.remove(useCase)) camera.unbind(useCase);
      if (camera.useCases.isEmpty()) camera.setState(CameraState.Type.CLOSED);
    }
  }

  public void unbindAll() {
    for (StandInCamera camera : cameras) unbind(camera.useCases.toArray(new UseCase[0]));
  }

  /** One camera of the stand-in device: it is its own info and control. */
  static final class StandInCamera implements Camera, CameraInfo, CameraControl {
    final Set<UseCase> useCases = new LinkedHashSet<>();
    private final int lensFacing;
    private final int sensorRotation;
    private final MutableLiveData<CameraState> state = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
    private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(new Zoom(1f));
    private boolean torch;

    StandInCamera(int lensFacing, int sensorRotation) {
      this.lensFacing = lensFacing;
      this.sensorRotation = sensorRotation;
    }

    void bind(UseCase useCase) {
      useCase.bindToCamera(this);
    }

    void unbind(UseCase useCase) {
      useCase.unbindFromCamera();
    }

    void setState(CameraState.Type type) {
      set(state, CameraState.create(type));
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
      if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value);
      else new Handler(Looper.getMainLooper()).post(() -> data.setValue(value));
    }

    @Override public CameraInfo getCameraInfo() { return this; }
    @Override public CameraControl getCameraControl() { return this; }
    @Override public int getLensFacing() { return lensFacing; }
    @Override public int getSensorRotationDegrees() { return sensorRotation; }
    @Override public LiveData<CameraState> getCameraState() { return state; }
    @Override public LiveData<ZoomState> getZoomState() { return zoom; }

    /**
     * This stub applies the ratio whether or not the camera is open, unlike CameraX, whose future
     * fails with an OperationCanceledException while the camera is inactive.
     */
    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
      return CallbackToFutureAdapter.getFuture(completer -> {
        if (ratio < 1f || ratio > 8f) completer.setException(new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range [1.0, 8.0]"));
        else {
          set(zoom, new Zoom(ratio));
          completer.set(null);
        }
        return "setZoomRatio";
      });
    }

    /** The stand-in's lens has a fixed focus: an action with points in view ends focused at once. */
    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
      return CallbackToFutureAdapter.getFuture(completer -> {
        boolean inView = false;
        for (MeteringPoint point : action.getMeteringPoints()) {
          inView |= point.getX() >= 0f && point.getX() <= 1f && point.getY() >= 0f && point.getY() <= 1f;
        }
        if (inView) completer.set(new FocusMeteringResult(true));
        else completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
        return "startFocusAndMetering";
      });
    }

    /** Nothing is focused or metered beyond the fixed lens: a cancel ends at once. */
    @Override
    public ListenableFuture<Void> cancelFocusAndMetering() {
      return CallbackToFutureAdapter.getFuture(completer -> completer.set(null));
    }

    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
      this.torch = torch;
      return CallbackToFutureAdapter.getFuture(completer -> completer.set(null));
    }
  }

  /** The zoom of the stand-in camera: 1x to 8x. */
  static final class Zoom implements ZoomState {
    private final float ratio;

    Zoom(float ratio) {
      this.ratio = ratio;
    }

    @Override public float getZoomRatio() { return ratio; }
    @Override public float getMaxZoomRatio() { return 8f; }
    @Override public float getMinZoomRatio() { return 1f; }
    @Override public float getLinearZoom() { return (ratio - 1f) / 7f; }
  }
}
