// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/** CameraX's shared executors. */
public final class CameraXExecutors {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private CameraXExecutors() {}

  /** Runs each task on the main thread's looper. */
  public static Executor mainThreadExecutor() {
    return MAIN::post;
  }
}
