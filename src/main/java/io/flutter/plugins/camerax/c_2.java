package io.flutter.plugins.camerax;

/** The host API that keeps the sizes Dart makes in the instance manager. */
public class c_2 {
    public final X_2 a;

    public c_2(X_2 instanceManager) {
        this.a = instanceManager;
    }
}
