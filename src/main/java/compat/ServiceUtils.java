package compat;

import android.content.Context;

/** System services the SDK uses. */
public final class ServiceUtils {
    public static Object getVibrator(Context context) {
        return context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
