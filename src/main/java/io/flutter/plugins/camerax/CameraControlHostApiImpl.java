package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.core.CameraControl;

import java.util.Objects;

/** CameraControlHostApi: focus, metering and zoom on a camera's control. */
public class CameraControlHostApiImpl implements GeneratedCameraXLibrary.CameraControlHostApi {
    public final InstanceManager instanceManager;
    public final CameraControlProxy proxy;

    public CameraControlHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.proxy = new CameraControlProxy(context, instanceManager);
    }

    /** The camera control under an identifier; an unknown one throws. */
    public CameraControl getCameraControlInstance(Long identifier) {
        return (CameraControl) Objects.requireNonNull(instanceManager.getInstance(identifier));
    }

    /** What the control's calls need: the context whose main thread hears the futures, and the instances. */
    public static final class CameraControlProxy {
        public Context context;
        public final InstanceManager instanceManager;

        public CameraControlProxy(Context context, InstanceManager instanceManager) {
            this.context = context;
            this.instanceManager = instanceManager;
        }
    }
}
