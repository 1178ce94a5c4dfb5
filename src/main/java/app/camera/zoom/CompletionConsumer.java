package app.camera.zoom;

import app.bridge4.SurfaceRequest;
import app.consumer.ConsumerHost;
import app.encoder.EncoderException;
import app.future.ResultHolder;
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
        // Kind 0 handles a surface request result. Any other kind treats the value as an error for
        // the host.
        switch(this.kind) {
            case 0:
                // The result itself is unused. The Surface is released first, then the
                // SurfaceTexture.
                SurfaceRequest.Result result = (SurfaceRequest.Result)value;
                ((Surface)this.first).release();
                ((SurfaceTexture)this.second).release();
                break;

            default:
                Throwable error = (Throwable)value;
                ConsumerHost host = (ConsumerHost)this.first;
                // Only the first error is recorded. Later errors leave the state and the completer
                // untouched.
                if (host.error == null) {
                    // EncoderException maps to the encoder error state. Every other Throwable maps
                    // to the source error state.
                    if (error instanceof EncoderException) {
                        host.setState(ConsumerHost.State.ERROR_ENCODER);
                    } else {
                        host.setState(ConsumerHost.State.ERROR_SOURCE);
                    }

                    host.error = error;
                    // The host is finished before the completer receives null.
                    host.finish();
                    ((ResultHolder.Completer)this.second).complete((Object)null);
                }
        }
    }
}
