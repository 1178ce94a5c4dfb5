package webviewpigeon;

/** An error that Dart sent back on a webview pigeon channel. */
public class ChannelError extends webview.ChannelError {
    public ChannelError(String code, String message, Object details) {
        super(code, message, details);
    }
}
