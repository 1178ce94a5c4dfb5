package tracing;

/**
 * The SDK's tracer: one instance, taken where the element lookups mark their trace points
 * (app.player2.ElementFinder). Trace points record nothing in a release build, so only the
 * instance is taken.
 */
public final class Tracer {
    private static Tracer instance;

    private Tracer() {}

    public static synchronized Tracer getInstance() {
        if (instance == null) {
            instance = new Tracer();
        }
        return instance;
    }
}
