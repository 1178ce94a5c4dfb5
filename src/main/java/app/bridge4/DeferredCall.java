package app.bridge4;

/** A call made later, on the thread that runs it. */
public interface DeferredCall {
    void call();
}
