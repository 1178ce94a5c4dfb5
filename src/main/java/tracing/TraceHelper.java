package tracing;

import android.os.Build;

/** The platform level that android.os.Trace sections are checked against. */
public final class TraceHelper {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private TraceHelper() {}
}
