package io.flutter.plugins.camerax;

/** JavaObjectHostApi: dispose drops the instance Dart no longer holds. */
public class Y_2 {
    public final X_2 a;

    public Y_2(X_2 instanceManager) {
        this.a = instanceManager;
    }
}
