package io.flutter.plugins.camerax;

/** ResolutionFilterHostApi: its filters are made by MultiCallbackHandler. */
public class ResolutionFilterHostApiImpl {
    public final InstanceManager a;

    public ResolutionFilterHostApiImpl(InstanceManager instanceManager) {
        this.a = instanceManager;
    }
}
