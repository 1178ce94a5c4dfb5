package session;

/** An event of a session, handed to the session's current state. */
public class SessionEvent {
    public final String name;

    public SessionEvent(String name) {
        this.name = name;
    }
}
