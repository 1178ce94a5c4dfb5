// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

import androidx.camera.video.MediaSpec;
import java.util.concurrent.Executor;

/** Makes a recorder's encoder; the stand-in takes the media spec in place of an encoder config. */
public interface EncoderFactory {
  Encoder createEncoder(Executor executor, MediaSpec mediaSpec);
}
