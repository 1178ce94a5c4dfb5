/*
 * Abstract description of one capture request. Subclasses supply the capture mode, crop rectangle,
 * executor, in-memory or on-disk callback, output file options, image count, capture callbacks,
 * rotation and transform matrix.
 */
package app.dispatch;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class CaptureQuirks {
    public abstract int captureMode();

    @NonNull
    public abstract Rect cropRect();

    @NonNull
    public abstract Executor executor();

    public Executor getExecutor() {
        return executor();
    }

    public abstract ImageCapture.OnImageCapturedCallback getInMemoryCallback();

    public abstract ImageCapture.OnImageSavedCallback getOnDiskCallback();

    public abstract ImageCapture.OutputFileOptions mode();

    public abstract int maxImages();

    @NonNull
    public abstract List<androidx.camera.core.impl.CameraCaptureCallback> outputs();

    public abstract int rotation();

    @NonNull
    public abstract Matrix transform();

    /**
     * Evaluated once per instance at construction: 1 when DeviceQuirks reports
     * CaptureFailedRetryQuirk for this device, and 0 when that lookup returns null.
     */
    public int quirkFlag = DeviceQuirks.get(CaptureFailedRetryQuirk.class) == null ? 0 : 1;
}
