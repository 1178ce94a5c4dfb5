// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.SessionConfig;

/** A camera capture session: no device, so the repeating request is only kept. */
public final class CaptureSession {
  public final Object mSessionLock = new Object();
  public State mState = State.UNINITIALIZED;
  public SessionConfig mSessionConfig;
  public SessionConfig mRepeatingSessionConfig;

  /** Issues the session configuration's repeating request. */
  public int issueRepeatingCaptureRequests(SessionConfig sessionConfig) {
    synchronized (mSessionLock) {
      if (sessionConfig == null) {
        return -1;
      }
      mRepeatingSessionConfig = sessionConfig;
      return 0;
    }
  }

  /** Opens the session on the device with the configured surfaces; no device, so it opens at once. */
  public com.google.common.util.concurrent.ListenableFuture<Void> openCaptureSession(java.util.List<android.view.Surface> surfaces, SessionConfig sessionConfig, android.hardware.camera2.CameraDevice cameraDevice) {
    synchronized (mSessionLock) {
      mSessionConfig = sessionConfig;
      mState = State.OPENED;
    }
    return androidx.camera.core.impl.utils.futures.Futures.immediateFuture(null);
  }

  /** The session's lifecycle. */
  public enum State {
    UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED
  }
}
