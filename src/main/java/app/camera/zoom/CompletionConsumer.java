/*
 * Runs one of two completion callbacks, chosen by the kind passed at construction, with first and
 * second holding what that branch needs. Kind 0 frees a Surface and its SurfaceTexture once a
 * surface request reports its result. Any other kind handles an audio failure for a CameraX
 * Recorder and completes a waiting future.
 */
package app.camera.zoom;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.Recorder;
import androidx.camera.video.internal.encoder.EncodeException;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import pool.Consumer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class CompletionConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public CompletionConsumer(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch(this.kind) {
            // The request result itself is not inspected; both the Surface and the SurfaceTexture
            // are released whatever the outcome.
            case 0:
                SurfaceRequest.Result result = (SurfaceRequest.Result)value;
                ((Surface)this.first).release();
                ((SurfaceTexture)this.second).release();
                break;

            default:
                Throwable error = (Throwable)value;
                Recorder host = (Recorder)this.first;
                // Only the first audio error is handled: once mAudioErrorCause is set, later
                // errors fall through without changing the state or touching the completer.
                if (host.mAudioErrorCause == null) {
                    // An encoder failure and any other throwable map to different audio error
                    // states, for example an EncodeException gives ERROR_ENCODER.
                    if (error instanceof EncodeException) {
                        host.setAudioState(Recorder.AudioState.ERROR_ENCODER);
                    } else {
                        host.setAudioState(Recorder.AudioState.ERROR_SOURCE);
                    }

                    host.mAudioErrorCause = error;
                    // The status event is sent before the completer receives null.
                    host.updateInProgressStatusEvent();
                    ((CallbackToFutureAdapter.Completer)this.second).set((Object)null);
                }
        }
    }
}
