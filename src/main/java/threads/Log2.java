package threads;

import android.os.Looper;

/** Thread checks: verify() fails off the main thread. */
public final class Log2 {
    private Log2() {}

    public static void verify() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
