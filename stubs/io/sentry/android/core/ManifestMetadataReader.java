// Stand-in for io.sentry.android.core.ManifestMetadataReader (sentry-android-core is not served):
// reads the app's <meta-data> values from its manifest, logging each value read or defaulted.
package io.sentry.android.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import java.util.Arrays;
import java.util.List;

public final class ManifestMetadataReader {
    private ManifestMetadataReader() {}

    public static Bundle getMetadata(Context context, ILogger logger, BuildInfoProvider buildInfoProvider) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    public static boolean readBool(Bundle metadata, ILogger logger, String key, boolean defaultValue) {
        boolean value = metadata.getBoolean(key, defaultValue);
        logger.log(SentryLevel.DEBUG, "%s read: %s", key, value);
        return value;
    }

    public static String readString(Bundle metadata, ILogger logger, String key, String defaultValue) {
        String value = metadata.getString(key, defaultValue);
        logger.log(SentryLevel.DEBUG, "%s read: %s", key, value);
        return value;
    }

    /** The value as a double; -1 when the key is absent. */
    public static Double readDouble(Bundle metadata, ILogger logger, String key) {
        Double value = (double) metadata.getFloat(key, metadata.getInt(key, -1));
        logger.log(SentryLevel.DEBUG, "%s read: %s", key, value);
        return value;
    }

    public static long readLong(Bundle metadata, ILogger logger, String key, long defaultValue) {
        long value = metadata.getInt(key, (int) defaultValue);
        logger.log(SentryLevel.DEBUG, "%s read: %s", key, value);
        return value;
    }

    /** A comma-separated value as a list; null when the key is absent. */
    public static List<String> readList(Bundle metadata, ILogger logger, String key) {
        String value = metadata.getString(key);
        logger.log(SentryLevel.DEBUG, "%s read: %s", key, value);
        return value != null ? Arrays.asList(value.split(",", -1)) : null;
    }
}
