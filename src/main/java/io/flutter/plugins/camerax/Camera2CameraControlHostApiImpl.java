package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraControl;

import java.util.Objects;

/** Camera2CameraControlHostApi: capture-request options added to a camera's Camera2 control. */
public class Camera2CameraControlHostApiImpl implements GeneratedCameraXLibrary.Camera2CameraControlHostApi {
    public final InstanceManager a;
    public final CameraControlHostApiImpl.a_2 b;

    public Camera2CameraControlHostApiImpl(InstanceManager instanceManager, Context context) {
        this.a = instanceManager;
        this.b = new CameraControlHostApiImpl.a_2(context, instanceManager);
    }

    /** create: the Camera2 control of the camera control under cameraControlIdentifier, under Dart's identifier. */
    public void a(Long identifier, Long cameraControlIdentifier) {
        CameraControl control = (CameraControl) Objects.requireNonNull(a.f(cameraControlIdentifier));
        a.a(identifier, Camera2CameraControl.from(control));
    }
}
