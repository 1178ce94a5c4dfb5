package app.encoder;

/** A media-codec encoder's state and the errors it reports. */
public class EncoderCore {
    /** The encoder's states, in the order that EncoderStateMap numbers them. */
    public enum State {
        CONFIGURED,
        STARTED,
        PAUSED,
        STOPPING,
        PENDING_START,
        PENDING_START_PAUSED,
        PENDING_RELEASE,
        ERROR,
        RELEASED
    }

    public State state = State.CONFIGURED;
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
