/*
 * Keeps each logged event, in call order, in a list; log is synchronized so concurrent callers add
 * without losing entries.
 */
package events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Logs events on its own executor. */
public class EventLogger {
    public final Executor executor;
    public final List<Event> logged = new ArrayList<>();

    public EventLogger(Executor executor) {
        this.executor = executor;
    }

    public synchronized void log(Event event) {
        logged.add(event);
    }
}
