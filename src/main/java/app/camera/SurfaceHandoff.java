package app.camera;

import android.util.Size;

import androidx.camera.core.SurfaceRequest;

/** A surface request whose size is read directly. */
public class SurfaceHandoff extends SurfaceRequest {
    public final Size resolution;

    public SurfaceHandoff(Size resolution) {
        super(resolution);
        this.resolution = resolution;
    }
}
