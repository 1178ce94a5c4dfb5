package app.camera;

/** A camera's open/close state machine; a pending reopen is run by its reopen task. */
public class CameraController {
    /** The camera's states. */
    public enum State {
        INITIALIZED,
        PENDING_OPEN,
        CLOSING,
        REOPENING,
        OPENING,
        OPENED,
        RELEASING,
        RELEASED
    }

    public State state = State.INITIALIZED;
    public boolean lastOpenForced;

    public void open(boolean fromReopen) {
        lastOpenForced = false;
        state = State.OPENING;
    }

    public void forceOpen(boolean fromReopen) {
        lastOpenForced = true;
        state = State.OPENING;
    }

    /** The device's state callback; it decides how a reopen is made. */
    public static class StateCallback {
        public final CameraController this$0;
        public boolean forceOpenOnReopen;

        public StateCallback(CameraController controller) {
            this.this$0 = controller;
        }

        public boolean shouldForceOpen() {
            return forceOpenOnReopen;
        }

        /** A scheduled reopen, which may be cancelled before it runs. */
        public static class ReopenTask {
            public final StateCallback this$1;
            public boolean cancelled;

            public ReopenTask(StateCallback callback) {
                this.this$1 = callback;
            }
        }
    }
}
