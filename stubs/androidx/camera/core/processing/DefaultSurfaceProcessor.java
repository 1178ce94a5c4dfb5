// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.processing;

import android.view.Surface;
import androidx.camera.core.SurfaceOutput;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Copies the camera's frames to the output surfaces through an OpenGlRenderer, on its own GL
 * thread. Its internal state (private in CameraX) is open to the tasks that the processor runs.
 */
public class DefaultSurfaceProcessor {
  private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GL Thread"));
  public final Executor executor = glThread;
  public final OpenGlRenderer renderer = new OpenGlRenderer();
  /** The surface that each output lent, kept until the output is closed. */
  public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
  /** The snapshots asked for and not yet taken. */
  public final List<PendingSnapshot> queue = new ArrayList<>();

  public DefaultSurfaceProcessor() {
    glThread.execute(renderer::init);
  }

  /** A snapshot asked for and not yet taken. */
  public static final class PendingSnapshot {}
}
