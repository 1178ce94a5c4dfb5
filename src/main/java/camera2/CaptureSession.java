package camera2;

import java.util.concurrent.Executor;

/** A camera capture session and the executor its callbacks run on. */
public class CaptureSession {
    public final Executor executor;

    public CaptureSession(Executor executor) {
        this.executor = executor;
    }
}
