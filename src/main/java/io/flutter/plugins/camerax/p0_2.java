package io.flutter.plugins.camerax;

/** ResolutionFilterHostApi: its filters are made by MultiCallbackHandler. */
public class p0_2 {
    public final X_2 a;

    public p0_2(X_2 instanceManager) {
        this.a = instanceManager;
    }
}
