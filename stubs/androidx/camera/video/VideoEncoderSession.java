// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A video encoder's session; its released future is completed through mReleasedCompleter. */
public class VideoEncoderSession {
  public CallbackToFutureAdapter.Completer<Object> mReleasedCompleter;
}
