package webview;

/** An error that Dart sent back on a pigeon channel: its code, message and details. */
public class ChannelError extends Throwable {
    public final String code;
    public final Object details;

    public ChannelError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
