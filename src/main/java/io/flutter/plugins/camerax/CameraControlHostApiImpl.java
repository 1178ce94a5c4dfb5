package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.core.CameraControl;

import java.util.Objects;

/** CameraControlHostApi: focus, metering and zoom on a camera's control. */
public class CameraControlHostApiImpl implements GeneratedCameraXLibrary.CameraControlHostApi {
    public final InstanceManager a;
    public final a_2 b;

    public CameraControlHostApiImpl(InstanceManager instanceManager, Context context) {
        this.a = instanceManager;
        this.b = new a_2(context, instanceManager);
    }

    /** The camera control under an identifier; an unknown one throws. */
    public CameraControl a(Long identifier) {
        return (CameraControl) Objects.requireNonNull(a.f(identifier));
    }

    /** What the control's calls need: the context whose main thread hears the futures, and the instances. */
    public static final class a_2 {
        public Context a;
        public final InstanceManager b;

        public a_2(Context context, InstanceManager instanceManager) {
            this.a = context;
            this.b = instanceManager;
        }
    }
}
