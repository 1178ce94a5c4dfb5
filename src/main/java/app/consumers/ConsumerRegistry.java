package app.consumers;

import androidx.core.util.Consumer;

/** Holders of a consumer that app.bridge2.DispatchRunnable kind 11 hands an item to. */
public final class ConsumerRegistry {
    private ConsumerRegistry() {
    }

    /** Gives the consumer that takes the next item. */
    public interface ConsumerHost {
        Consumer<Object> consumer();
    }
}
