package app.dispatch;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The callbacks registered for a queue's requests (DispatchingRunnable kind 1 drops one). */
public class RequestQueue {
    public final Set<RequestCallback> callbacks = new CopyOnWriteArraySet<>();
}
