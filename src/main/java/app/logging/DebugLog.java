package app.logging;

import android.util.Log;

/**
 * The SDK's one logger: every message goes to logcat under the "Plotline" tag.
 */
public final class DebugLog {

    public static final String TAG = "Plotline";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
