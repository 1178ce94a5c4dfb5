/*
 * Thin wrappers over android.util.Log at debug and warning level, with no isLoggable check on the
 * tag.
 */
package core;

import android.util.Log;

/** Log output under a component's tag. */
public final class Logs {
    private Logs() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
