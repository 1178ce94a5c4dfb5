package installations;

/** A failed installation registration or token refresh. */
public class InstallationException extends Exception {
    public enum Code { BAD_CONFIG, UNAVAILABLE, TOO_MANY_REQUESTS }

    public InstallationException() {
        super("Firebase Installations Service is unavailable. Please try again later.");
    }
}
