package app.camera;

/** A capture session that is finished once it is closed. */
public class CaptureSession {
    public boolean finished;

    public void finishSession(CaptureSession session) {
        session.finished = true;
    }
}
