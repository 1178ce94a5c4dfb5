package app.workaround;

import android.util.Log;

/** Releases resources, logging a failure instead of throwing it. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static void release(AutoCloseable resource) {
        try {
            resource.close();
        } catch (Exception e) {
            Log.w("ResourceUtils", "Failed to release resource", e);
        }
    }
}
