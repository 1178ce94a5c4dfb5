package camerapreview;

import com.journeyapps.barcodescanner.camera.PreviewCallback;

/** zxing-android-embedded's preview frames as the merged classes name them. */
public final class PreviewHandler {
    private PreviewHandler() {}

    /** Takes one preview frame (or the error in its place). */
    public interface Callback extends PreviewCallback {
    }
}
