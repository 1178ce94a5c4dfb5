package io.flutter.plugins.camerax;

import androidx.camera.core.CameraInfo;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Objects;

/** CameraInfoHostApi: what a camera's info tells, by identifier (app/story/DispatchingCallback 27, app/bridge4/MessageDispatcher 22). */
public class o_2 {
    public final X_2 a;
    /** The instances, as the camera-state call reads them. */
    public final X_2 b;
    /** Tells Dart of the live data that getCameraState hands out. */
    public final LiveDataFlutterApiWrapper c;

    public o_2(BinaryMessenger messenger, X_2 instanceManager) {
        this.a = instanceManager;
        this.b = instanceManager;
        this.c = new LiveDataFlutterApiWrapper(messenger, instanceManager);
    }

    /** getSensorRotationDegrees of the camera info under the identifier. */
    public Long b(Long identifier) {
        CameraInfo info = (CameraInfo) Objects.requireNonNull(a.f(identifier));
        return (long) info.getSensorRotationDegrees();
    }
}
