// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** The surfaces and settings of a capture session's repeating request. */
public final class SessionConfig {
  public final CaptureConfig mRepeatingCaptureConfig;

  public SessionConfig(CaptureConfig repeatingCaptureConfig) {
    mRepeatingCaptureConfig = repeatingCaptureConfig;
  }

  /** Told when a session's configuration stops working. */
  public interface ErrorListener {
    void onError(SessionConfig sessionConfig, SessionError error);
  }

  /** Why a session's configuration stopped working. */
  public enum SessionError {
    SESSION_ERROR_SURFACE_NEEDS_RESET, SESSION_ERROR_UNKNOWN
  }

  /** The parts of a session configuration being built. */
  public static class BaseBuilder {
    public final CaptureConfig.Builder mCaptureConfigBuilder = new CaptureConfig.Builder();
    public final java.util.List<CameraCaptureCallback> mSingleCameraCaptureCallbacks = new java.util.ArrayList<>();
  }

  /** Builds a session configuration. */
  public static class Builder extends BaseBuilder {
    public SessionConfig build() {
      return new SessionConfig(mCaptureConfigBuilder.build());
    }
  }
}
