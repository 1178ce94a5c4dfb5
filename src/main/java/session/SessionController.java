package session;

/** A session driven by events: each event is handled by the session's current state (null before it starts). */
public class SessionController {
    public State state;

    /** One state of the session: it handles an event, and may move the session to another state. */
    public interface State {
        void handle(SessionEvent event);
    }
}
