package app.camera;

/** A preview's link to the one who provides its surfaces. */
public final class PreviewHolder {
    private PreviewHolder() {
    }

    /** Provides a surface for each request the preview makes. */
    public interface SurfaceListener {
        void onSurfaceRequested(SurfaceHandoff request);
    }
}
