// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

/** A use case's request for a surface to draw its frames on. */
public class SurfaceRequest {
  private final Size resolution;
  private boolean serviced;

  public SurfaceRequest(Size resolution) {
    this.resolution = resolution;
  }

  public Size getResolution() {
    return resolution;
  }

  public boolean isServiced() {
    return serviced;
  }

  /** Takes the surface; the consumer is told once the camera no longer uses it. */
  public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
    serviced = true;
    executor.execute(() -> resultListener.accept(new Result(Result.RESULT_SURFACE_USED_SUCCESSFULLY, surface)));
  }

  /** How a provided surface ended. */
  public static final class Result {
    public static final int RESULT_SURFACE_USED_SUCCESSFULLY = 0;
    private final int resultCode;
    private final Surface surface;

    public Result(int resultCode, Surface surface) {
      this.resultCode = resultCode;
      this.surface = surface;
    }

    public int getResultCode() {
      return resultCode;
    }

    public Surface getSurface() {
      return surface;
    }
  }

  /** The transformation of the surface's frames: crop rectangle and rotation. */
  public static final class TransformationInfo {
    private final android.graphics.Rect cropRect;
    private final int rotationDegrees;

    public TransformationInfo(android.graphics.Rect cropRect, int rotationDegrees) {
      this.cropRect = cropRect;
      this.rotationDegrees = rotationDegrees;
    }

    public android.graphics.Rect getCropRect() {
      return cropRect;
    }

    public int getRotationDegrees() {
      return rotationDegrees;
    }
  }

  /** Told each new transformation of the surface's frames. */
  public interface TransformationInfoListener {
    void onTransformationInfoUpdate(TransformationInfo transformationInfo);
  }
}
