package io.flutter.plugins.camerax;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraInfo;

import java.util.Objects;

/**
 * Camera2CameraInfoHostApi: the Camera2 view of a camera's info, by identifier (getCameraId is
 * app/story/DispatchingCallback 26, createFrom app/bridge4/MessageDispatcher 20).
 */
public class Camera2CameraInfoHostApiImpl {
    public final InstanceManager instanceManager;

    public Camera2CameraInfoHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** createFrom: the Camera2 view of the camera info under an identifier, added for Dart; its identifier. */
    public Long createFrom(Long cameraInfoIdentifier) {
        CameraInfo info = (CameraInfo) Objects.requireNonNull(instanceManager.getInstance(cameraInfoIdentifier));
        return instanceManager.addHostCreatedInstance(Camera2CameraInfo.from(info));
    }
}
