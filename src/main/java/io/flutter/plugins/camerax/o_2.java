package io.flutter.plugins.camerax;

/** A host API that reads one value of a camera object (camera.ValueSource) by its identifier. */
public class o_2 {
    public final X_2 b;

    public o_2(X_2 instanceManager) {
        this.b = instanceManager;
    }
}
