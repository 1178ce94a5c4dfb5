// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** What a camera is bound for (preview, capture, analysis, video); active while bound and running. */
public abstract class UseCase {
  public enum State { ACTIVE, INACTIVE }

  public State mState = State.INACTIVE;
  private Camera camera;

  public Camera getCamera() {
    return camera;
  }

  void bindToCamera(Camera camera) {
    this.camera = camera;
    mState = State.ACTIVE;
    onBind();
  }

  void unbindFromCamera() {
    onUnbind();
    mState = State.INACTIVE;
    camera = null;
  }

  protected void onBind() {}

  protected void onUnbind() {}

  protected void notifyInactive() {
    mState = State.INACTIVE;
  }
}
