package io.flutter.plugins.camerax;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.utils.futures.FutureCallback;

/**
 * setZoomRatio's outcome: null, or the error. A zoom cancelled by a newer call or a closed camera
 * answers null too, so that Dart may go on setting values.
 */
public final class i_2 implements FutureCallback<Void> {
    final F_2 result;

    public i_2(F_2 result) {
        this.result = result;
    }

    @Override
    public void onSuccess(Void value) {
        result.success(null);
    }

    @Override
    public void onFailure(Throwable t) {
        if (t instanceof CameraControl.OperationCanceledException) {
            result.success(null);
            return;
        }
        result.error(t);
    }
}
