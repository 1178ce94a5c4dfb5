package adapters;

import android.app.Dialog;

/**
 * Run on the main thread when a page capture is done. Kind 2: the banner dialog that was dismissed
 * before the screen was captured is shown again.
 */
public final class CallbackAdapter implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Dialog dialog = (Dialog) target;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
