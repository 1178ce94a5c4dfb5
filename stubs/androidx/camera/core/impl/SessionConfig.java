// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** The surfaces and settings of a capture session's repeating request. */
public final class SessionConfig {
  public final CaptureConfig mRepeatingCaptureConfig;

  public SessionConfig(CaptureConfig repeatingCaptureConfig) {
    mRepeatingCaptureConfig = repeatingCaptureConfig;
  }
}
