package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** Context helpers. */
public final class ContextHelper {
    private ContextHelper() {}

    /** An executor that runs on the context's main thread. */
    public static Executor mainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
