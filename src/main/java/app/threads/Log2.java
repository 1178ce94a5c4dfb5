package app.threads;

import android.os.Looper;

/** Thread checks. */
public final class Log2 {
    private Log2() {
    }

    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
