package app.dispatch;

import C.U_2;

import androidx.annotation.NonNull;

public final class CaptureErrorCallback implements J.c_2 {
    public final CaptureSession session;
    public final Slide slide;

    public CaptureErrorCallback(Slide slide, CaptureSession captureSession) {
        this.slide = slide;
        this.session = captureSession;
    }

    /**
     * A cancelled request reports no error and does not finish completion.
     */
    @Override
    public final void onFailure(@NonNull Throwable th) {
        if (this.session.request.cancelled) {
            return;
        }
        // A U_2 is forwarded as is. Any other throwable is wrapped in a U_2 with it as the cause.
        if (th instanceof U_2) {
            CapturePresenter presenter = this.slide.presenter;
            H.o_2.a();
            presenter.inputConfig.errorEdge.accept((U_2) th);
        } else {
            CapturePresenter presenter = this.slide.presenter;
            U_2 exception = new U_2("Failed to submit capture request", th);
            H.o_2.a();
            presenter.inputConfig.errorEdge.accept(exception);
        }
        // Completion finishes after both failure and success.
        this.slide.completion.finish();
    }

    @Override
    public final void onSuccess(Object result) {
        this.slide.completion.finish();
    }
}
