package app.bridge4;

/** A resource released on its owner's thread (MultiTaskRunnable kind 4 closes it). */
public interface ManagedResource {
    void close();
}
