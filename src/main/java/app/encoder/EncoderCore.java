package app.encoder;

import androidx.camera.video.internal.encoder.EncoderImpl;

/** A media-codec encoder (CameraX's EncoderImpl, whose State EncoderStateMap numbers) and the errors it reports. */
public class EncoderCore extends EncoderImpl {
    public int errorCode;
    public String errorMessage;
    public Throwable errorCause;

    public void reportError(int code, String message, Throwable cause) {
        errorCode = code;
        errorMessage = message;
        errorCause = cause;
        state = State.ERROR;
    }

    /** The codec's callback, bound to its encoder. */
    public static class CodecCallback {
        public final EncoderCore outer;

        public CodecCallback(EncoderCore outer) {
            this.outer = outer;
        }
    }
}
