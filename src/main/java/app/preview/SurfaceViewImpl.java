package app.preview;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.SurfaceHandoff;

/** A preview drawn on a SurfaceView: a request is served with the view's surface once it has one. */
public class SurfaceViewImpl {
    public final SurfaceView surfaceView;
    public final RequestHandler requestHandler = new RequestHandler();

    public SurfaceViewImpl(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** Holds the current request and serves it with the view's surface when that is valid. */
    public final class RequestHandler {
        public SurfaceHandoff request;

        public boolean handle(SurfaceHandoff request) {
            this.request = request;
            SurfaceHolder holder = surfaceView.getHolder();
            Surface surface = holder == null ? null : holder.getSurface();
            if (surface == null || !surface.isValid()) {
                return false;
            }
            request.provideSurface(surface, Runnable::run, result -> { });
            return true;
        }
    }

    /** The surface provider handed to the preview, bound to this implementation. */
    public static final class SurfaceCallback {
        public final SurfaceViewImpl outer;

        public SurfaceCallback(SurfaceViewImpl outer) {
            this.outer = outer;
        }
    }
}
