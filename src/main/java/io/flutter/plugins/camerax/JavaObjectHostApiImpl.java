package io.flutter.plugins.camerax;

/** JavaObjectHostApi: dispose drops the instance Dart no longer holds. */
public class JavaObjectHostApiImpl {
    public final InstanceManager instanceManager;

    public JavaObjectHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }
}
