package app.inject;

/** firebase-components' deferred value as the merged classes name it. */
public final class Provider {
    private Provider() {
    }

    /** Told the provider once a deferred component gets one (Deferred.DeferredHandler). */
    public interface ValueConsumer {
        void onProvided(ProvidedValue value);
    }
}
