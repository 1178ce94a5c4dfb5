package app.camera.zoom;

import app.bridge4.CameraInfoSource;
import app.camera.state.CameraStateListener;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.K0_2;
import androidx.camera.core.impl.w_2;

/**
 * Adapts the delegate to CameraInfoSource. State, timestamp and listener registration are
 * forwarded unchanged.
 */
public final class CameraInfoWrapper implements CameraInfoSource {
    public final w_2 delegate;

    public CameraInfoWrapper(@NonNull w_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    @NonNull
    public final K0_2 getCameraState() {
        return this.delegate.a();
    }

    @Override
    public final int getSensorRotation() {
        // Always reports 0, whatever the delegate holds.
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.c();
    }

    @Override
    public final void addListener(@NonNull CameraStateListener listener) {
        this.delegate.b(listener);
    }
}
