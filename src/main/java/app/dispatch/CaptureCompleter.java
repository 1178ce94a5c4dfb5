package app.dispatch;

import java.util.concurrent.CompletableFuture;

/** Tracks one capture request: the image-captured stage and whether the final result has come. */
public class CaptureCompleter {
    public final CaptureQuirks request;
    public final Stage captureState = new Stage();
    public boolean finished;

    public CaptureCompleter(CaptureQuirks request) {
        this.request = request;
    }

    public void markFinished() {
        finished = true;
    }

    /** The stage completed once the image is captured. */
    public static class Stage {
        public final CompletableFuture<Void> future = new CompletableFuture<>();
    }
}
