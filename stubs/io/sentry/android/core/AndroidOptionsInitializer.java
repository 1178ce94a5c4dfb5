// Stand-in for io.sentry.android.core.AndroidOptionsInitializer (sentry-android-core is not
// served): installs the Android integrations that the stand-ins provide (ANR reporting, app
// lifecycle sessions and breadcrumbs, and the activity lifecycle integration with its frames
// tracker on an application context) and, with a cache directory, an envelope disk cache.
package io.sentry.android.core;

import android.app.Application;
import android.content.Context;

import io.sentry.cache.EnvelopeCache;
import io.sentry.transport.NoOpEnvelopeCache;

public final class AndroidOptionsInitializer {
    private AndroidOptionsInitializer() {}

    public static void installDefaultIntegrations(Context context, SentryAndroidOptions options, BuildInfoProvider buildInfoProvider,
            ActivityFramesTracker activityFramesTracker, boolean isFragmentAvailable, boolean isTimberAvailable) {
        options.addIntegration(new AppLifecycleIntegration());
        options.addIntegration(new AnrIntegration());
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext instanceof Application) {
            options.addIntegration(new ActivityLifecycleIntegration((Application) appContext, activityFramesTracker));
        }
    }

    public static void initializeIntegrationsAndProcessors(SentryAndroidOptions options, Context context, BuildInfoProvider buildInfoProvider,
            LoadClass loadClass, ActivityFramesTracker activityFramesTracker) {
        if (options.getCacheDirPath() != null && options.getEnvelopeDiskCache() instanceof NoOpEnvelopeCache) {
            options.setEnvelopeDiskCache(EnvelopeCache.create(options));
        }
    }
}
