package io.flutter.plugins.camerax;

import androidx.camera.core.CameraInfo;

import java.util.Objects;

/** CameraInfoHostApi: what a camera's info tells, by identifier (app/story/DispatchingCallback 27). */
public class o_2 {
    public final X_2 a;

    public o_2(X_2 instanceManager) {
        this.a = instanceManager;
    }

    /** getSensorRotationDegrees of the camera info under the identifier. */
    public Long b(Long identifier) {
        CameraInfo info = (CameraInfo) Objects.requireNonNull(a.f(identifier));
        return (long) info.getSensorRotationDegrees();
    }
}
