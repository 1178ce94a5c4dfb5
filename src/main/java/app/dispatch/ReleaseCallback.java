package app.dispatch;

import androidx.annotation.NonNull;

public final class ReleaseCallback implements J.c_2 {
    public final ProcessingInfo request;
    public final CaptureOwner owner;

    public ReleaseCallback(CaptureOwner captureOwner, ProcessingInfo processingInfo) {
        this.owner = captureOwner;
        this.request = processingInfo;
    }

    /**
     * currentRequest is cleared only if it is still this request. A newer request set meanwhile is
     * left untouched.
     */
    @Override
    public final void onFailure(@NonNull Throwable th) {
        H.o_2.a();
        if (this.request == this.owner.currentRequest) {
            this.owner.currentRequest = null;
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
