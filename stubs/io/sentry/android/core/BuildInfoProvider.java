// Stand-in for io.sentry.android.core.BuildInfoProvider (sentry-android-core is not served): the
// device's Android version, read by the package-info helpers.
package io.sentry.android.core;

import android.os.Build;

import io.sentry.ILogger;

public final class BuildInfoProvider {
    private final ILogger logger;

    public BuildInfoProvider(ILogger logger) {
        this.logger = logger;
    }

    public int getSdkInfoVersion() {
        return Build.VERSION.SDK_INT;
    }
}
