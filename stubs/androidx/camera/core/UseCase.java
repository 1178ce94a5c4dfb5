// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** What a camera is bound for (preview, capture, analysis, video); active while bound and running. */
public abstract class UseCase {
  public enum State { ACTIVE, INACTIVE }

  public State mState = State.INACTIVE;
  private Camera camera;
  private int targetRotation;

  public Camera getCamera() {
    return camera;
  }

  public void bindToCamera(Camera camera) {
    this.camera = camera;
    mState = State.ACTIVE;
    onBind();
  }

  public void unbindFromCamera() {
    onUnbind();
    mState = State.INACTIVE;
    camera = null;
  }

  /** Sets the rotation of the output; true if it changed. */
  public boolean setTargetRotationInternal(int rotation) {
    if (rotation == targetRotation) return false;
    targetRotation = rotation;
    return true;
  }

  public int getTargetRotation() {
    return targetRotation;
  }

  protected void onBind() {}

  protected void onUnbind() {}

  public void notifyInactive() {
    mState = State.INACTIVE;
  }
}
