/*
 * Adapts a CameraX capture result to the ImageInfo interface so it can be passed where image
 * metadata is expected. The tag bundle, timestamp and EXIF calls are forwarded to the wrapped
 * result, while the rotation is fixed.
 */
package app.camera.zoom;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

public final class CameraInfoWrapper implements ImageInfo {
    public final CameraCaptureResult delegate;

    public CameraInfoWrapper(@NonNull CameraCaptureResult delegate) {
        this.delegate = delegate;
    }

    @Override
    @NonNull
    public final TagBundle getTagBundle() {
        return this.delegate.getTagBundle();
    }

    @Override
    public final int getRotationDegrees() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override
    public final void populateExifData(@NonNull ExifData.Builder listener) {
        this.delegate.populateExifData(listener);
    }
}
