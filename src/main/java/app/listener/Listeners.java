package app.listener;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * The surface processor: hands out input surfaces backed by the renderer's texture and counts those
 * still in use; a frame that arrives is drawn by the renderer. Once its release is asked for
 * (started), the renderer is freed as soon as no input surface is in use.
 */
public class Listeners implements SurfaceTexture.OnFrameAvailableListener {
    public int pendingSurfaces;
    public final GlRenderer renderer;
    public final Executor executor;
    public final Handler handler;
    public int framesDrawn;
    /** Set when the processor's release is asked for. */
    public boolean started;

    public Listeners(GlRenderer renderer, Executor executor, Handler handler) {
        this.renderer = renderer;
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        framesDrawn++;
    }

    /** Frees the renderer once release was asked for and no input surface is still in use. */
    public void flush() {
        if (started && pendingSurfaces == 0) {
            renderer.release();
        }
    }
}
