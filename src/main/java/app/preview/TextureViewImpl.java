package app.preview;

import app.camera.SurfaceHandoff;

import com.google.common.util.concurrent.ListenableFuture;

/** A preview drawn on a TextureView: its pending surface request and the listener told when the surface is free. */
public class TextureViewImpl {
    public SurfaceHandoff pendingRequest;
    public ListenableFuture<?> pendingResult;
    public co.belrabex.crashguard.utils.a_2 releaseCallback;
}
