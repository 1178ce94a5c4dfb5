package perfmetrics;

/** A performance session that a trace belongs to: its id and whether it is verbose. */
public final class SessionRecord {
    public final String sessionId;
    public final boolean verbose;

    public SessionRecord(String sessionId, boolean verbose) {
        this.sessionId = sessionId;
        this.verbose = verbose;
    }
}
