package app.camera;

import androidx.camera.core.ImageProxy;

import app.dispatch.CaptureQuirks;

/** Delivers a capture's result to the request's callback on the request's executor (kind 1). */
public final class CameraTaskRunner implements Runnable {
    private final int kind;
    private final CaptureQuirks request;
    private final ImageProxy image;

    public CameraTaskRunner(int kind, CaptureQuirks request, ImageProxy image) {
        this.kind = kind;
        this.request = request;
        this.image = image;
    }

    @Override
    public void run() {
        if (kind == 1) {
            request.flash().onCaptureSuccess(image);
        }
    }
}
