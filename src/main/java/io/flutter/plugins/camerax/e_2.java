package io.flutter.plugins.camerax;

import android.content.Context;

/** Camera2CameraControlHostApi: capture-request options added to a camera's Camera2 control. */
public class e_2 implements B_2.b_2 {
    public final X_2 a;
    public final m_2.a_2 b;

    public e_2(X_2 instanceManager, Context context) {
        this.a = instanceManager;
        this.b = new m_2.a_2(context, instanceManager);
    }
}
