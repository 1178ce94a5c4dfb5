package session;

import java.util.List;

/** A session driven by events: each event is handled by the session's current state (null before it starts). */
public class SessionController {
    public State state;
    /** Counts the request batches handed to the session and not yet released. */
    public final Tracker tracker = new Tracker();

    /** One state of the session: it handles an event, and may move the session to another state. */
    public interface State {
        void handle(SessionEvent event);
    }

    /** Hands each request to the current state as a "submit" event; the batch is counted until released. */
    public void submit(List<?> requests) {
        tracker.pending++;
        if (requests == null || state == null) return;
        for (Object request : requests) state.handle(new SessionEvent("submit: " + request));
    }

    /** The count of batches in flight. */
    public static final class Tracker {
        public int pending;

        public void release() {
            pending--;
        }
    }
}
