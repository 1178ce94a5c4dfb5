package camera;

import concurrent.PendingFuture;

/** A camera operation whose result comes as a future. */
public class CameraOperation {
    public PendingFuture<Object> future;
}
