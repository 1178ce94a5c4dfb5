package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraControl;

import java.util.Objects;

/** Camera2CameraControlHostApi: capture-request options added to a camera's Camera2 control. */
public class Camera2CameraControlHostApiImpl implements GeneratedCameraXLibrary.Camera2CameraControlHostApi {
    public final InstanceManager instanceManager;
    public final CameraControlHostApiImpl.CameraControlProxy proxy;

    public Camera2CameraControlHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.proxy = new CameraControlHostApiImpl.CameraControlProxy(context, instanceManager);
    }

    /** create: the Camera2 control of the camera control under cameraControlIdentifier, under Dart's identifier. */
    public void create(Long identifier, Long cameraControlIdentifier) {
        CameraControl control = (CameraControl) Objects.requireNonNull(instanceManager.getInstance(cameraControlIdentifier));
        instanceManager.addDartCreatedInstance(identifier, Camera2CameraControl.from(control));
    }
}
