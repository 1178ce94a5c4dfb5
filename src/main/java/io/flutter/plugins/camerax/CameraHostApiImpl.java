package io.flutter.plugins.camerax;

import androidx.camera.core.Camera;

import java.util.Objects;

/** CameraHostApi: a bound camera's control, by identifier (its info: ChannelMessageDispatcher 27). */
public class CameraHostApiImpl {
    public final InstanceManager instanceManager;

    public CameraHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** getCameraControl: the identifier of the camera's control, added if it is new. */
    public Long getCameraControl(Long identifier) {
        Camera camera = (Camera) Objects.requireNonNull(instanceManager.getInstance(identifier));
        return identifierOf(camera.getCameraControl());
    }

    private Long identifierOf(Object instance) {
        Long identifier = instanceManager.getIdentifierForStrongReference(instance);
        return identifier != null ? identifier : instanceManager.addHostCreatedInstance(instance);
    }
}
