package io.flutter.plugins.camerax;

import androidx.camera.core.Camera;

import java.util.Objects;

/** CameraHostApi: a bound camera's control, by identifier (its info: ChannelMessageDispatcher 27). */
public class CameraHostApiImpl {
    public final InstanceManager b;

    public CameraHostApiImpl(InstanceManager instanceManager) {
        this.b = instanceManager;
    }

    /** getCameraControl: the identifier of the camera's control, added if it is new. */
    public Long a(Long identifier) {
        Camera camera = (Camera) Objects.requireNonNull(b.f(identifier));
        return identifierOf(camera.getCameraControl());
    }

    private Long identifierOf(Object instance) {
        Long identifier = b.e(instance);
        return identifier != null ? identifier : b.b(instance);
    }
}
