// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal.compat.workaround;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Holds back still captures until the repeating request has started streaming. */
public final class WaitForRepeatingRequestStart {
  public CallbackToFutureAdapter.Completer<Void> mStartStreamingCompleter;

  /** Called when the repeating request's first frame arrives. */
  public void onStartStreaming() {
    if (mStartStreamingCompleter != null) {
      mStartStreamingCompleter.set(null);
      mStartStreamingCompleter = null;
    }
  }
}
