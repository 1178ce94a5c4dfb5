package io.flutter.plugins.camerax;

/**
 * AspectRatioStrategyHostApi: keeps the aspect-ratio strategies that Dart makes in the instance
 * manager (app/bridge/ChannelMessageDispatcher 16), for ResolutionSelectorHostApi.create.
 */
public class c_2 {
    public final X_2 a;

    public c_2(X_2 instanceManager) {
        this.a = instanceManager;
    }
}
