// Stand-in for io.sentry.android.core.ContextUtils (sentry-android-core is not served): the app's
// package info and version code.
package io.sentry.android.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class ContextUtils {
    private ContextUtils() {}

    /**
     * Here the provider is ignored, whereas the library uses it to pick the PackageInfoFlags
     * overload from API 33.
     */
    public static PackageInfo getPackageInfo(Context context, int flags, ILogger logger, BuildInfoProvider buildInfoProvider) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Throwable e) {
            logger.log(SentryLevel.ERROR, "Error getting package info.", e);
            return null;
        }
    }

    public static String getVersionCode(PackageInfo packageInfo, BuildInfoProvider buildInfoProvider) {
        return buildInfoProvider.getSdkInfoVersion() >= 28
                ? Long.toString(packageInfo.getLongVersionCode())
                : Integer.toString(packageInfo.versionCode);
    }
}
