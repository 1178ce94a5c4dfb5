/*
 * When the future fails, clears the capture node's current request if it is still the request this
 * callback was made for. A success does nothing.
 */
package app.dispatch;

import androidx.annotation.NonNull;
import androidx.camera.core.imagecapture.CaptureNode;
import androidx.camera.core.imagecapture.ProcessingRequest;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class ReleaseCallback implements FutureCallback {
    public final ProcessingRequest request;
    public final CaptureNode owner;

    public ReleaseCallback(CaptureNode captureOwner, ProcessingRequest processingInfo) {
        this.owner = captureOwner;
        this.request = processingInfo;
    }

    @Override
    public final void onFailure(@NonNull Throwable th) {
        Threads.checkMainThread();
        // The comparison is by identity, so a newer request already set on the owner is left in
        // place.
        if (this.request == this.owner.mCurrentRequest) {
            this.owner.mCurrentRequest = null;
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
