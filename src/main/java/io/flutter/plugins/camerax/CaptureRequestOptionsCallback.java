/*
 * Bridges a void CameraX future to a VoidResult. Success passes on with no value, and a failure
 * hands its throwable on unchanged for the result to report.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.impl.utils.futures.FutureCallback;

/** Camera2CameraControl.addCaptureRequestOptions's outcome: null, or the error. */
public class CaptureRequestOptionsCallback implements FutureCallback<Void> {
    final VoidResult result;

    public CaptureRequestOptionsCallback(VoidResult result) {
        this.result = result;
    }

    @Override
    public void onSuccess(Void value) {
        result.success();
    }

    @Override
    public void onFailure(Throwable t) {
        result.error(t);
    }
}
