package camera;

/**
 * A camera device's handle: its state and capture session. Its StateCallback refreshes the session
 * when it runs while the camera is still open (MultiTaskRunnable kind 9).
 */
public class CameraHandle {
    public enum InternalState { INITIALIZED, OPENING, OPENED, CLOSING, RELEASED }

    public volatile InternalState state = InternalState.INITIALIZED;
    public int sessionRefreshes;

    /** Opens a new capture session for the camera's current use cases. */
    public void refreshSession() {
        sessionRefreshes++;
    }

    public static class StateCallback {
        public final CameraHandle outer;

        public StateCallback(CameraHandle outer) {
            this.outer = outer;
        }
    }
}
