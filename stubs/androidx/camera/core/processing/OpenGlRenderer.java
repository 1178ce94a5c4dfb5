// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.processing;

import android.view.Surface;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the output surfaces that the GL renderer draws camera frames on. The stand-in has no GL
 * context: it checks its state and thread like the renderer does and draws nothing. Its internal
 * state (private in CameraX) is open to the processor's tasks.
 */
public final class OpenGlRenderer {
  /** The entry of a surface registered but not yet given an EGL surface. */
  public static final Object NO_SURFACE = new Object();

  public final Map<Surface, Object> outputSurfaces = new HashMap<>();
  private boolean initialized;
  private Thread glThread;

  /** Sets the renderer up on the calling thread, which is the GL thread from then on. */
  public void init() {
    checkInitialized(false);
    glThread = Thread.currentThread();
    initialized = true;
  }

  /** Throws unless the renderer is set up (expected true) or not yet set up (expected false). */
  public void checkInitialized(boolean expected) {
    if (initialized != expected) {
      throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
    }
  }

  /** Throws unless called on the GL thread. */
  public void checkThread() {
    if (glThread != Thread.currentThread()) throw new IllegalStateException("Method call must be called on the GL thread.");
  }

  /** Forgets a surface; the stand-in has no EGL surface to destroy. */
  public void removeSurface(Surface surface, boolean unregister) {
    if (unregister) outputSurfaces.remove(surface);
  }
}
