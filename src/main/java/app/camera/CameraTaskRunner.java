package app.camera;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

import app.dispatch.CaptureQuirks;

/**
 * Delivers a capture's result to the request's callback on the request's executor: kind 1 the
 * captured image, kind 4 the saved file's results.
 */
public final class CameraTaskRunner implements Runnable {
    private final int kind;
    private final CaptureQuirks request;
    private final Object result;

    public CameraTaskRunner(int kind, CaptureQuirks request, Object result) {
        this.kind = kind;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        if (kind == 1) {
            request.getInMemoryCallback().onCaptureSuccess((ImageProxy) result);
        } else if (kind == 4) {
            request.getOnDiskCallback().onImageSaved((ImageCapture.OutputFileResults) result);
        }
    }
}
