package preview;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * zxing-android-embedded's camera instance as the merged classes name it: whether the camera is
 * open, and the camera thread that its requests are posted to.
 */
public class Preview {
    private static HandlerThread cameraThread;

    public boolean cameraOpen;
    public final Handler scheduler;

    public Preview() {
        synchronized (Preview.class) {
            if (cameraThread == null) {
                cameraThread = new HandlerThread("CameraThread");
                cameraThread.start();
            }
        }
        scheduler = new Handler(cameraThread.getLooper());
    }
}
