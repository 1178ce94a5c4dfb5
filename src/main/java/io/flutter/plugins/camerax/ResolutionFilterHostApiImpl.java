package io.flutter.plugins.camerax;

/** ResolutionFilterHostApi: its filters are made by MultiCallbackHandler. */
public class ResolutionFilterHostApiImpl {
    public final InstanceManager instanceManager;

    public ResolutionFilterHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }
}
