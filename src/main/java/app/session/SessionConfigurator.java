package app.session;

import android.hardware.camera2.CameraCaptureSession;

/** Capture-session callbacks that hand each event on to a delegate. */
public final class SessionConfigurator {
    private SessionConfigurator() {
    }

    /** Hands the session's state events to the delegate (camera2's executor wrapper of a state callback). */
    public static class StateCallbackWrapper {
        public final CameraCaptureSession.StateCallback delegate;

        public StateCallbackWrapper(CameraCaptureSession.StateCallback delegate) {
            this.delegate = delegate;
        }
    }
}
