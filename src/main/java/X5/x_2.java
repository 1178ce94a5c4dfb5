package X5;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/** webview_flutter's pigeon utilities: an error wrapped as [code, message, details] for Dart (j). */
public final class x_2 {
    private x_2() {}

    public static List<Object> j(Throwable exception) {
        return Arrays.asList(exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    }
}
