package io.flutter.plugins.camerax;

import androidx.camera.core.impl.utils.futures.FutureCallback;

/** Tells a camera-control call's result (VoidResult) how the control's future ended. */
public final class CameraControlCallback implements FutureCallback<Void> {
    public final VoidResult result;

    public CameraControlCallback(VoidResult result) {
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
