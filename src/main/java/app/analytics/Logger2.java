package app.analytics;

import android.util.Log;

/** The analytics SDK's debug log. */
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
