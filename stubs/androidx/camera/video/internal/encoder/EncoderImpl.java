// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

import java.util.HashSet;
import java.util.Set;

/**
 * The encoder over a MediaCodec. The stand-in keeps its state and the input buffers handed out
 * and not yet given back (private in CameraX, open here to the encoder's tasks).
 */
public class EncoderImpl {
  /** The encoder's life cycle. */
  public enum State {
    CONFIGURED,
    STARTED,
    PAUSED,
    STOPPING,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR,
    RELEASED
  }

  public final Set<InputBuffer> activeItems = new HashSet<>();
  public State state = State.CONFIGURED;

  public void setState(State state) {
    this.state = state;
  }

  /** Releases the codec at once: the input buffers handed out are dropped. */
  public void releaseNow() {
    activeItems.clear();
    setState(State.RELEASED);
  }
}
