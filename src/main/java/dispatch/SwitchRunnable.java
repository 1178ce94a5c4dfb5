package dispatch;

import callback.SdkCallback;

/** The SDK's main-thread hop, picked by kind: 16 runs an SdkCallback. */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 16) ((SdkCallback) target).run();
    }
}
