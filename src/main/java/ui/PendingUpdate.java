package ui;

/** A change prepared off screen and applied on the main thread (MultiTaskRunnable kind 16). */
public interface PendingUpdate {
    void commit();
}
