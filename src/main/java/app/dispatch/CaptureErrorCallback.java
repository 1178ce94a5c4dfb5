/*
 * Reports how submitting a capture request for a TakePictureManager turned out. A failure goes to
 * the image pipeline's input error edge as an ImageCaptureException, and either outcome unlocks
 * flash mode on the manager's image capture control. A failure on a request that is already
 * aborted is dropped without either step.
 */
package app.dispatch;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.imagecapture.CameraRequest;
import androidx.camera.core.imagecapture.ImagePipeline;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import androidx.annotation.NonNull;

public final class CaptureErrorCallback implements FutureCallback {
    public final CameraRequest session;
    public final TakePictureManager slide;

    public CaptureErrorCallback(TakePictureManager slide, CameraRequest captureSession) {
        this.slide = slide;
        this.session = captureSession;
    }

    @Override
    public final void onFailure(@NonNull Throwable th) {
        // Returning here also skips the unlockFlashMode call below.
        if (this.session.isAborted()) {
            return;
        }
        // An ImageCaptureException is forwarded as is. Any other throwable is wrapped in one with it
        // as the cause.
        if (th instanceof ImageCaptureException) {
            ImagePipeline presenter = this.slide.mImagePipeline;
            // checkMainThread enforces that the error edge is fed only from the main thread.
            Threads.checkMainThread();
            presenter.mPipelineIn.getErrorEdge().accept((ImageCaptureException) th);
        } else {
            ImagePipeline presenter = this.slide.mImagePipeline;
            // Any throwable that is not an ImageCaptureException is reported with the error code
            // ERROR_CAPTURE_FAILED.
            ImageCaptureException exception = new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to submit capture request", th);
            Threads.checkMainThread();
            presenter.mPipelineIn.getErrorEdge().accept(exception);
        }
        this.slide.mImageCaptureControl.unlockFlashMode();
    }

    @Override
    public final void onSuccess(Object result) {
        // A success does no pipeline work here; only the flash mode lock is released.
        this.slide.mImageCaptureControl.unlockFlashMode();
    }
}
