package app.bridge2;

import app.inject.Provider;
import app.inject.ProvidedValue;

/**
 * firebase-components' optional provider as the merged classes see it: a deferred component whose
 * provider is set once (DispatchRunnable kind 0); until then it gives null and holds the consumer
 * waiting for it.
 */
public final class ComponentProvider implements ProvidedValue {
    public static final ProvidedValue EMPTY = () -> null;

    public Provider.ValueConsumer consumer;
    public volatile ProvidedValue provided;

    public ComponentProvider(Provider.ValueConsumer consumer, ProvidedValue provided) {
        this.consumer = consumer;
        this.provided = provided;
    }

    @Override
    public Object get() {
        return provided.get();
    }
}
