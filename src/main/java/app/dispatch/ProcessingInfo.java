package app.dispatch;

/** A captured image on its way through processing, with the request it completes. */
public class ProcessingInfo {
    public final CaptureCompleter completer;

    public ProcessingInfo(CaptureCompleter completer) {
        this.completer = completer;
    }
}
