package app.listener;

/**
 * A listener registered with a ListenerRegistry. A queued dispatch (MultiTaskRunnable kind 5) is
 * dropped once the listener is detached.
 */
public abstract class ReleasableListener {
    public volatile boolean detached;

    public abstract void dispatch();

    public abstract void detach();
}
