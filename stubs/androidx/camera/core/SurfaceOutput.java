// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.view.Surface;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

/** A surface that a processor draws its output on, handed out by the camera pipeline. */
public interface SurfaceOutput {
  /** The surface to draw on; the listener hears (on the executor) when it must be given back. */
  Surface getSurface(Executor executor, Consumer<? super Event> listener);

  /** Gives the surface back. */
  void close();

  /** Tells the user of a surface output that it must stop drawing on it. */
  final class Event {
    public static final int EVENT_REQUEST_CLOSE = 0;
    private final int eventCode;
    private final SurfaceOutput surfaceOutput;

    public Event(int eventCode, SurfaceOutput surfaceOutput) {
      this.eventCode = eventCode;
      this.surfaceOutput = surfaceOutput;
    }

    public int getEventCode() {
      return eventCode;
    }

    public SurfaceOutput getSurfaceOutput() {
      return surfaceOutput;
    }
  }
}
