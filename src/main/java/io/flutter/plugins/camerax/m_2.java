package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.core.CameraControl;

import java.util.Objects;

/** CameraControlHostApi: focus, metering and zoom on a camera's control. */
public class m_2 implements B_2.c_2 {
    public final X_2 a;
    public final a_2 b;

    public m_2(X_2 instanceManager, Context context) {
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
        public final X_2 b;

        public a_2(Context context, X_2 instanceManager) {
            this.a = context;
            this.b = instanceManager;
        }
    }
}
