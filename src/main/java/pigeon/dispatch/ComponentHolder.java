package pigeon.dispatch;

import analytics.ResultCallback;

import app.bridge2.ComponentProvider;
import app.story.IndexedCallback;

import connector.CrashlyticsComponent;

import fallback.NoopResultCallback;

import inject.Provider;

import logging.Logger2;
import logging.NoopLogger;

import java.util.ArrayList;

public final class ComponentHolder {
    public volatile Logger2 logger;
    public final ArrayList pendingListeners;
    public volatile ResultCallback logStorage;

    /**
     * Starts with a no-op logger and callback so calls made before the deferred component is
     * available do nothing. It then registers IndexedCallback 1 with the provider.
     */
    public ComponentHolder(Provider<CrashlyticsComponent> deferred) {
        NoopLogger noopLogger = new NoopLogger();
        NoopResultCallback noopCallback = new NoopResultCallback();
        this.logger = noopLogger;
        this.pendingListeners = new ArrayList<>();
        this.logStorage = noopCallback;
        IndexedCallback registration = new IndexedCallback(1, this);
        ((ComponentProvider) deferred).register(registration);
    }
}
