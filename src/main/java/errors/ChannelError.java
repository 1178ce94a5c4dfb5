package errors;

/** An error that the Dart side of a pigeon channel answered with: its code, message and details. */
public class ChannelError extends webview.ChannelError {
    public ChannelError(String code, String message, Object details) {
        super(code, message, details);
    }
}
