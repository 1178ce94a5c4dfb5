package io.flutter.plugins.camerax;

/**
 * AspectRatioStrategyHostApi: keeps the aspect-ratio strategies that Dart makes in the instance
 * manager (app/bridge/ChannelMessageDispatcher 16), for ResolutionSelectorHostApi.create.
 */
public class AspectRatioStrategyHostApiImpl {
    public final InstanceManager instanceManager;

    public AspectRatioStrategyHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }
}
