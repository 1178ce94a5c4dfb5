package io.flutter.plugins.camerax;

/**
 * Camera2CameraInfoHostApi: the Camera2 view of a camera's info, by identifier (getCameraId is
 * app/story/DispatchingCallback 26).
 */
public class f_2 {
    public final X_2 b;

    public f_2(X_2 instanceManager) {
        this.b = instanceManager;
    }
}
