// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

import android.media.MediaFormat;

/** The format of what an encoder puts out. */
public interface OutputConfig {
  MediaFormat getMediaFormat();
}
