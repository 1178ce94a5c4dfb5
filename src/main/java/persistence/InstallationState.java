package persistence;

/** A stored installation: its id, auth token, when the token expires and its registration status. */
public final class InstallationState {
    public enum Status { ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }

    public final String id;
    public final String authToken;
    public final long expiresAtMillis;
    public final Status status;

    public InstallationState(String id, String authToken, long expiresAtMillis, Status status) {
        this.id = id;
        this.authToken = authToken;
        this.expiresAtMillis = expiresAtMillis;
        this.status = status;
    }

    public Status currentStatus() {
        return status;
    }
}
