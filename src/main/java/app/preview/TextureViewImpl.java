package app.preview;

import androidx.camera.view.PreviewViewImplementation;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.camera.SurfaceHandoff;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicReference;

/** A preview drawn on a TextureView: its pending surface request and the listener told when the surface is free. */
public class TextureViewImpl extends PreviewViewImplementation {
    public SurfaceHandoff pendingRequest;
    public ListenableFuture<?> pendingResult;
    public co.belrabex.crashguard.utils.SurfaceReleaseCallback releaseCallback;
    /** Completed when the TextureView has drawn its next frame. */
    public final AtomicReference<CallbackToFutureAdapter.Completer<?>> nextFrameCompleter = new AtomicReference<>();

    @Override
    public ListenableFuture<Void> waitForNextFrame() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            nextFrameCompleter.set(completer);
            return "textureViewImpl_waitForNextFrame";
        });
    }

    /** The TextureView drew a frame: whoever waits for the next frame is told. */
    public void onSurfaceTextureUpdated() {
        CallbackToFutureAdapter.Completer<?> completer = nextFrameCompleter.getAndSet(null);
        if (completer != null) {
            completer.set(null);
        }
    }
}
