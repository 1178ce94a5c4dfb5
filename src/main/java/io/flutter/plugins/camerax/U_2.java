package io.flutter.plugins.camerax;

import android.content.Context;

/** ImageCaptureHostApi: its takePicture (app.bridge4's MessageDispatcher 23) saves to the cache directory. */
public class U_2 {
    public final X_2 a;
    public Context b;

    public U_2(X_2 instanceManager, Context context) {
        this.a = instanceManager;
        this.b = context;
    }
}
