// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** The clock that a camera's frame timestamps are taken on. */
public enum Timebase {
  UPTIME,
  REALTIME
}
