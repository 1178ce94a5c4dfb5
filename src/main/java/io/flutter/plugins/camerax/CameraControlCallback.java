package io.flutter.plugins.camerax;

import androidx.camera.core.impl.utils.futures.FutureCallback;

/** Tells a camera-control call's result (G_2) how the control's future ended. */
public final class CameraControlCallback implements FutureCallback<Void> {
    public final G_2 result;

    public CameraControlCallback(G_2 result) {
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
