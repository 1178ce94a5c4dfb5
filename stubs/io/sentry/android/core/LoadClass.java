// Stand-in for io.sentry.android.core.LoadClass (sentry-android-core is not served): whether an
// optional class is on the classpath.
package io.sentry.android.core;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

public final class LoadClass {
    public static boolean isClassAvailable(String clazz, SentryOptions options) {
        try {
            Class.forName(clazz);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            options.getLogger().log(SentryLevel.DEBUG, "Class not available: %s", clazz);
            return false;
        }
    }
}
