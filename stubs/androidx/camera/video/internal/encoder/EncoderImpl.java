// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

import java.util.HashSet;
import java.util.Set;

/**
 * The encoder over a MediaCodec. The stand-in keeps the input buffers handed out and not yet
 * given back (private in CameraX, open here to the encoder's tasks).
 */
public class EncoderImpl {
  public final Set<InputBuffer> activeItems = new HashSet<>();
}
