package survey;

import encoder.CodecCallback;

/** Tells an encoder callback of an event on the callback's executor (kind 11: encoding started). */
public final class CallbackRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            ((CodecCallback) target).onEncodeStart();
        }
    }
}
