package io.flutter.plugins.webviewflutter;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/** webview_flutter's pigeon utilities: an error wrapped as [code, message, details] for Dart. */
public final class AndroidWebkitLibraryPigeonUtils {
    private AndroidWebkitLibraryPigeonUtils() {}

    public static List<Object> wrapError(Throwable exception) {
        return Arrays.asList(exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    }
}
