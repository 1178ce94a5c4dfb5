// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** The state of a camera: what the camera-state live data holds. */
public final class CameraState {
  public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

  private final Type type;

  private CameraState(Type type) {
    this.type = type;
  }

  public static CameraState create(Type type) {
    return new CameraState(type);
  }

  public Type getType() {
    return type;
  }
}
