package io.flutter.plugins.camerax;

import androidx.camera.core.CameraControl;

/**
 * setZoomRatio's outcome: null, or the error. A zoom cancelled by a newer call or a closed camera
 * answers null too, so that Dart may go on setting values.
 */
public final class ZoomRatioCallback extends CaptureRequestOptionsCallback {
    public ZoomRatioCallback(VoidResult result) {
        super(result);
    }

    @Override
    public void onFailure(Throwable t) {
        if (t instanceof CameraControl.OperationCanceledException) {
            result.success();
            return;
        }
        super.onFailure(t);
    }
}
