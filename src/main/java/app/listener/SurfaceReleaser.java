/*
 * Runs when a camera surface request's result arrives. It detaches and releases the texture and
 * surface, then lowers the processor's count of surfaces in use, so the renderer can be freed.
 */
package app.listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/** Releases an input surface and its texture once the camera no longer uses it. */
public class SurfaceReleaser implements Consumer<SurfaceRequest.Result> {
    private final Listeners listeners;
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public SurfaceReleaser(Listeners listeners, SurfaceTexture surfaceTexture, Surface surface) {
        this.listeners = listeners;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public void accept(SurfaceRequest.Result result) {
        // Cleared before release, so no frame callback reaches Listeners once the texture is gone.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // Must come before flush, which frees the renderer only when the count is zero.
        listeners.pendingSurfaces--;
        listeners.flush();
    }
}
